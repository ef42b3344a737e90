/*
 * Shows one main comment with its replies. The presenter is built from the fragment arguments and
 * pages replies into ReplyListAdapter, while setHeadMainComment inserts the main comment as a
 * single header view and records it for the bottom input box. Taps on the input box, on the header
 * or on a reply's count open WriteCommentActivity for a result, and an OK result calls onRefresh.
 * handleError turns presenter error codes into the adapter's load-more end or failure states. The
 * arguments must be read in createPresenter, because the ids go into the presenter's constructor.
 */
package com.galnolix.sugeng.view.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.constraint.Group
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.orhanobut.logger.Logger

import com.fold.recyclyerview.flexibledivider.HorizontalDividerItemDecoration
import com.galnolix.common.util.ConvertUtils
import com.galnolix.common.util.StringUtils
import com.galnolix.common.widget.RoundTextView
import com.galnolix.common.widget.RoundedImageView
import com.galnolix.sugeng.R
import com.galnolix.sugeng.app.user.UserManager
import com.galnolix.sugeng.presenter.CommentPresenter2
import com.galnolix.sugeng.config.HighlightTextUtils
import com.galnolix.sugeng.model.api.APIError
import com.galnolix.sugeng.model.bean.CommentItem
import com.galnolix.sugeng.model.glide.GlideApp
import com.galnolix.sugeng.model.glide.GlideUtils
import com.galnolix.sugeng.view.actvitity.WriteCommentActivity
import com.galnolix.sugeng.view.adapter.ReplyListAdapter
import com.galnolix.sugeng.view.base.BaseListFragment

import java.util.ArrayList

/**
 * 评论详情
 */
class CommentInfoFragment : BaseListFragment<CommentItem, CommentPresenter2, ReplyListAdapter>() {
    /**
     * Book id from the "book_id" argument; it stays empty when the fragment has no arguments.
     */
    private var mBookId: String = ""
    private var parentId: String = ""
    /**
     * Set by setHeadMainComment and read by the input box click to prefill the reply with the main
     * commenter's name.
     */
    private var mainCommentItem: CommentItem? = null
    /**
     * Copy of the parent id, assigned only in createPresenter. A reply tap overwrites parentId,
     * but this value keeps addressing the main comment for the input box and the header.
     */
    private var cacheMainParentId = ""
    /**
     * Typed handle to the adapter made in createAdapter, so setHeadMainComment can call
     * setMainDeleted without casting mListAdapter.
     */
    private var replyListAdapter: ReplyListAdapter? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_comment_info
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration {
        // Dividers are 1dp thick and inset 53dp on the left. The provider returns true for
        // position 0 and for itemCount - 1, so with itemCount 12 the dividers at positions 0 and
        // 11 are hidden.
        return HorizontalDividerItemDecoration.Builder(context)
                .margin(ConvertUtils.dp2px(53f), 0)
                .size(ConvertUtils.dp2px(1f))
                .colorResId(R.color.comment_divider)
                .visibilityProvider { position, _ ->
                    position == 0 || position == mListAdapter!!.itemCount - 1
                }
                .build()
    }

    override fun createAdapter(): ReplyListAdapter {
        replyListAdapter = ReplyListAdapter()
        return replyListAdapter!!
    }


    /**
     * Reads the ids from the arguments. When the arguments are missing, it logs and finishes the
     * activity but still returns a presenter with empty ids.
     */
    override fun createPresenter(): CommentPresenter2 {
        val arguments = arguments
        if (arguments != null) {
            mBookId = arguments.getString("book_id", "")
            parentId = arguments.getString("PARENT_ID", "")
            cacheMainParentId = parentId
        } else {
            Logger.d("book id 为空退出")
            activity?.finish()
        }

        return CommentPresenter2(this, mBookId, parentId)
    }


    /**
     * Returns early for a null error or once the fragment has lost its activity, because the
     * adapter calls below would update views that are no longer shown.
     */
    override fun handleError(e: APIError?) {
        if (e == null) {
            return
        }

        if (attachActivity == null || isDetached || !isAttach) {
            return
        }
        // The presenter's own codes (3, 6, 4) carry no errorUserMsg; a backend error with a message
        // takes the load-more failure path.
        if (StringUtils.isTrimEmpty(e.errorUserMsg)) {
            when (e.errorCode) {
                // Codes 3 and 6 end the list. On the first page the adapter is also emptied, so
                // old rows don't stay under the end footer, which goneLoadMoreEnd decides to show
                // or hide.
                3, 6 -> {
                    isEnd = true
                    if (mPresenter!!.isFirstPage()) {
                        mListAdapter!!.setNewData(ArrayList<CommentItem>())
                    }
                    mListAdapter!!.loadMoreEnd(goneLoadMoreEnd())
                }
                // These paths only report a failure while a load-more is running, so a failed
                // first load changes nothing here.
                4 -> {
                    if (mListAdapter!!.isLoading) {
                        mListAdapter!!.loadMoreFail()
                    }
                }
                else -> {
                    if (mListAdapter!!.isLoading) {
                        mListAdapter!!.loadMoreFail()
                    }
                }
            }

        } else {
            if (mListAdapter!!.isLoading) {
                mListAdapter!!.loadMoreFail()
            }
        }
    }

    /**
     * 写完评论返回后刷新列表
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only WriteCommentActivity's own request code with RESULT_OK reloads the list; a
        // cancelled write leaves it as it is.
        if (requestCode == WriteCommentActivity.NAVIGATOR.getRequestCode() && resultCode == Activity.RESULT_OK) {
            onRefresh()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setUserPhoto reads view!!, which is set once super.onViewCreated runs. Change animations
        // are then turned off, so a changed reply row is redrawn in place.
        setUserPhoto()
        (mRecyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // 评论输入框
        view.findViewById<RoundTextView>(R.id.custom_edit_text).setOnClickListener {
            // The input box always replies to the main comment through cacheMainParentId,
            // prefilled as "回复：" plus the main author's name.
            val userName = mainCommentItem?.user?.name
            val defaultContent = "回复：$userName"
            WriteCommentActivity.NAVIGATOR.startForResult(this, cacheMainParentId, mBookId, defaultContent)
        }
        // Only the reply-count view inside a reply row opens the writer. The prefill takes the
        // form "回复name：content".
        mListAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position)
            val replyToItem = item as? CommentItem
            val userName = replyToItem?.user?.name
            val defaultContent = "回复$userName：${replyToItem?.content}"
            // Assigned before the view id is checked, so any child click changes parentId, even
            // one that opens nothing.
            parentId = replyToItem?.id.toString()
            when (view.id) {
                R.id.tv_comment_reply_count -> WriteCommentActivity.NAVIGATOR.startForResult(this, parentId, mBookId, defaultContent)
            }
        }
    }

    /**
     * Logged-in users get their avatar loaded through Glide; everyone else gets the bundled
     * default drawable, which needs attachActivity to be non-null.
     */
    private fun setUserPhoto() {
        view!!.findViewById<RoundedImageView>(R.id.iv_user_avatar).visibility = View.VISIBLE
        if (UserManager.getInstance().isLogin()) {
            val userBean = UserManager.getInstance()?.getUser()
            val iconUrl = userBean?.avatar
            val request = GlideApp.with(view!!.findViewById<View>(R.id.iv_user_avatar))
            GlideUtils.loadImage(request, iconUrl, view!!.findViewById(R.id.iv_user_avatar))
        } else {
            view!!.findViewById<RoundedImageView>(R.id.iv_user_avatar).setImageDrawable(ContextCompat.getDrawable(attachActivity!!, R.mipmap.avatar_default))
        }
    }

    /**
     * 设置主评论
     */
    fun setHeadMainComment(bean: CommentItem?) {
        // Does nothing when the fragment is not attached or when no item is given.
        if (!isAttach || bean == null) {
            return
        }
        // Stored before the headerLayoutCount check, so the input box uses the newest item's user name even when
        // the rest of this method is skipped.
        mainCommentItem = bean
        // Returns early when headerLayoutCount is non-zero, so the header views below are not built again.
        if (mListAdapter!!.headerLayoutCount != 0) {
            return
        }
        // Inflated against the RecyclerView's parent to get layout params, but not attached,
        // because the adapter adds it as a header.
        val headView = layoutInflater
                .inflate(R.layout.layout_comment_item_head, mRecyclerView.parent as ViewGroup, false)
        val ivIcon = headView.findViewById<ImageView>(R.id.iv_comment_icon)
        val tvTitle = headView.findViewById<TextView>(R.id.tv_comment_user_name)
        val tvTime = headView.findViewById<TextView>(R.id.tv_comment_time)
        val tvContent = headView.findViewById<TextView>(R.id.tv_comment_content)
        val tvReplyCount = headView.findViewById<TextView>(R.id.tv_comment_reply_count)
        val rewardIcon = headView.findViewById<ImageView>(R.id.icon_reward)
        val authorIcon = headView.findViewById<ImageView>(R.id.icon_author)
        val tvDeleted = headView.findViewById<TextView>(R.id.tv_deleted)
        val group = headView.findViewById<Group>(R.id.cgp_normal)
        // 当被删除的时候
        if (bean.isDelete) {
            group.visibility = View.INVISIBLE
            tvDeleted.visibility = View.VISIBLE
        } else {
            group.visibility = View.VISIBLE
            tvDeleted.visibility = View.GONE
            headView.setOnClickListener {
                val userName = bean.user?.name
                val defaultContent = "回复：$userName"
                WriteCommentActivity.NAVIGATOR.startForResult(this, cacheMainParentId, mBookId, defaultContent)
            }
        }
        val request = GlideApp.with(ivIcon)
        GlideUtils.loadImage(request, bean.user?.avatar, ivIcon)
        tvReplyCount.text = bean.replies.toString()
        tvTime.text = bean.createdFormated
        // The header is added before its text is filled; the setters below still show because they
        // change these same view objects.
        mListAdapter!!.addHeaderView(headView)
        // A pinned comment's content is shown with a "[置顶]" marker highlighted in colorAccent.
        if (bean.isTop) {
            HighlightTextUtils.setHighlightText(attachActivity, tvContent, "", "[置顶]", bean.content, R.color.colorAccent)
        } else {
            tvContent.text = bean.content
        }
        // A comment by the author shows the author badge in place of the user name.
        if (bean.isAuthor) {
            authorIcon.visibility = View.VISIBLE
            tvTitle.visibility = View.GONE
        } else {
            authorIcon.visibility = View.GONE
            tvTitle.visibility = View.VISIBLE
            tvTitle.text = bean.user?.name
        }
        // 当为打赏评论的时候
        if (StringUtils.equals("REWARD", bean.commentType)) {
            rewardIcon.visibility = View.VISIBLE
        } else {
            rewardIcon.visibility = View.GONE
        }

        // 评论被删除时隐藏回复框
        if (bean.isDelete) {
            view!!.findViewById<RelativeLayout>(R.id.bottom_toolbar).visibility = View.GONE
            view!!.findViewById<View>(R.id.line).visibility = View.GONE
            replyListAdapter?.setMainDeleted(true)
        } else {
            view!!.findViewById<RelativeLayout>(R.id.bottom_toolbar).visibility = View.VISIBLE
            view!!.findViewById<View>(R.id.line).visibility = View.VISIBLE
            replyListAdapter?.setMainDeleted(false)
        }
    }


}
