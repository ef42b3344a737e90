/*
 * Shows a book's comment list on top of the shared list fragment, with the presenter loading data
 * and the adapter rendering it. The book id is read from the "book_id" argument when the presenter
 * is created. The same id goes to the write-comment screen and to the delete call. An OK result
 * from writing a comment, or a delete answered with 204, reloads the list, and each reload first
 * clears the reply target. Companion helpers build the dividers.
 */
package com.galnolix.sugeng.view.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.orhanobut.logger.Logger

import com.fold.recyclyerview.flexibledivider.FlexibleDividerDecoration
import com.fold.recyclyerview.flexibledivider.HorizontalDividerItemDecoration
import com.galnolix.common.util.ConvertUtils
import com.galnolix.common.util.ToastUtils
import com.galnolix.sugeng.R
import com.galnolix.sugeng.app.user.UserManager
import com.galnolix.sugeng.presenter.CommentPresenter
import com.galnolix.sugeng.model.api.APIError
import com.galnolix.sugeng.model.api.APIManager
import com.galnolix.sugeng.model.api.ResponseResultCallback
import com.galnolix.sugeng.model.bean.CommentItem
import com.galnolix.sugeng.model.glide.GlideApp
import com.galnolix.sugeng.model.glide.GlideUtils
import com.galnolix.sugeng.view.actvitity.WriteCommentActivity
import com.galnolix.sugeng.view.adapter.CommentAdapter
import com.galnolix.sugeng.view.base.BaseListFragment

import kotlinx.android.synthetic.main.fragment_comment_list.*

import okhttp3.ResponseBody

import retrofit2.Call

/**
 * 评论列表
 *
 */
class CommentListFragment : BaseListFragment<Any, CommentPresenter, CommentAdapter>() {

    // 当前评论列表对应的父评论id
    var mCurParentId = "0"
    private var mBookId = ""
    /**
     * Passed to the presenter only at creation, so it must be set before createPresenter runs;
     * otherwise the presenter gets -1.
     */
    var commentType = -1
    // 需要回复的目标评论
    var mReplyTarget: CommentItem? = null
    /**
     * Holds the instance returned by createAdapter; null until that runs.
     */
    var commentListAdapter : CommentAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_comment_list
    }


    override fun createPresenter(): CommentPresenter {
        // 书籍的评论列表有这个参数
        val bundle = arguments
        // Without arguments the host activity is finished, but a presenter is still returned, with
        // an empty book id.
        if (null != bundle) {
            mBookId = bundle.getString("book_id", "")
        } else {
            Logger.d("book id 为空退出")
            activity?.finish()
        }
        return CommentPresenter(this, mBookId, commentType)
    }

    override fun createAdapter(): CommentAdapter {
        commentListAdapter =  CommentAdapter()
        return commentListAdapter as CommentAdapter
    }

    /**
     * Uses the null-tolerant builder, so no decoration is returned while the context or
     * mListAdapter is null.
     */
    override fun getItemDecoration(): RecyclerView.ItemDecoration? {
        return createDividerOrNull(context, mListAdapter)
    }


    override fun handleError(e: APIError?) {
        super.handleError(e)
        // Inflating here lets the lines below patch the status image and text even if the base
        // class has not created the view.
        if (null == mErrorView) {
            mErrorView = View.inflate(attachActivity, errorLayout, null)
        }

        // Error code 6 swaps in the no-login image and the login button text at 16sp; other errors
        // keep the layout's default status view.
        if (e!= null && e.errorCode == 6) {
            (mErrorView.findViewById<View>(R.id.img_status) as ImageView).setImageResource(R.drawable.icon_comment_no_login)
            val errorTxt = mErrorView.findViewById<TextView>(R.id.txt_status)
            errorTxt.text = getString(R.string.login_btn_str)
            errorTxt.textSize = 16.0f
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the write-comment screen reloads; a cancelled edit leaves
        // the list as it was.
        if (requestCode == WriteCommentActivity.NAVIGATOR.getRequestCode() && resultCode == Activity.RESULT_OK) {
            onRefresh()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUserPhoto()

        (mRecyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        // The input box and the send button both open the write-comment screen for result, passing
        // the current parent id ("0" unless changed) and the book id.
        custom_edit_text.setOnClickListener(View.OnClickListener {
            WriteCommentActivity.NAVIGATOR.startForResult(this, mCurParentId, mBookId)
        })

        btn_send.setOnClickListener(View.OnClickListener {
            WriteCommentActivity.NAVIGATOR.startForResult(this, mCurParentId, mBookId)
        })

        // Selecting a comment deletes it at once; the list changes only after the server answers.
        mListAdapter?.setListener(object : CommentAdapter.OnCommentSelectListener  {
            override fun onCommentSelected(commentId: String) {
                //删除评论
                deleteComment(mBookId, commentId)
            }
        })
    }

    /**
     * Drops the reply target before reloading, so no reply stays aimed at an item from the old
     * list.
     */
    override fun onRefresh() {
        mReplyTarget = null
        super.onRefresh()
    }

    //删除评论
    private fun deleteComment(bookId: String, commentId: String) {
        // The request runs asynchronously, so the callbacks may fire after the fragment is
        // detached; hence the isAdded checks.
        val call = APIManager.get().getApi().deleteComment(bookId, commentId)
        val callback = object : ResponseResultCallback<ResponseBody>() {
            override fun onSuccess(call: Call<ResponseBody>, body: ResponseBody) {

            }

            override fun onFail(call: Call<ResponseBody>, e: APIError?) {
                super.onFail(call, e)
                if (isAdded) {
                    ToastUtils.showShort("删除失败")
                }
            }

            // A 204 reply counts as a successful delete: toast plus reload, skipped if the
            // fragment is no longer added.
            override fun onResponse204(call: Call<ResponseBody>) {
                if (isAdded) {
                    ToastUtils.showShort("删除成功")
                    onRefresh()
                }
            }
        }
        call.enqueue(callback)
    }

    /**
     * Logged-in users get their stored avatar through Glide; otherwise the bundled default avatar
     * is shown.
     */
    private fun setUserPhoto(){
        iv_user_avatar.visibility = View.VISIBLE
        if (UserManager.getInstance().isLogin()) {
            val user = UserManager.getInstance()
            val avatar = user?.getUser()?.avatar
            GlideUtils.loadImage(GlideApp.with(iv_user_avatar), avatar, iv_user_avatar)
        }else{
            iv_user_avatar.setImageDrawable(ContextCompat.getDrawable(attachActivity, R.drawable.default_avatar));
        }
    }

    companion object {

        /**
         * Hides the divider under the last row before the footers; e.g. itemCount 12 with 2
         * footers hides position 9.
         */
        internal class CommentDividerVisibilityProvider(private val adapter: CommentAdapter) :
            FlexibleDividerDecoration.VisibilityProvider {
            override fun shouldHideDivider(position: Int, parent: RecyclerView?): Boolean {
                return adapter.footerLayoutCount > 0 && position == adapter.itemCount - adapter.footerLayoutCount - 1
            }
        }

        /**
         * Returns null when the context or the adapter is missing; otherwise builds 1dp dividers
         * inset 66dp on the left and 0 on the right.
         */
        fun createDividerOrNull(
            context: Context?,
            adapter: CommentAdapter?
        ): HorizontalDividerItemDecoration? {
            return if (context == null || adapter == null) {
                null
            } else HorizontalDividerItemDecoration.Builder(context)
                .margin(ConvertUtils.dp2px(66f), 0)
                .size(ConvertUtils.dp2px(1.0f))
                .colorResId(R.color.comment_divider)
                .visibilityProvider(FlexibleDividerDecoration.VisibilityProvider { position, parent ->
                    isHeaderDividerHidden(
                        adapter,
                        position,
                        parent
                    )
                })
                .build()
        }

        private fun isHeaderDividerHidden(
            adapter: CommentAdapter,
            position: Int,
            parent: RecyclerView
        ): Boolean {
            return adapter.headerLayoutCount > 0 && position == 0 && position == adapter.itemCount
        }

        /**
         * Same styling as createDividerOrNull, but requires non-null inputs and lets the
         * footer-based provider decide visibility.
         */
        fun createDivider(context: Context, adapter: CommentAdapter): RecyclerView.ItemDecoration {
            return HorizontalDividerItemDecoration.Builder(context)
                .margin(ConvertUtils.dp2px(66f), 0)
                .size(ConvertUtils.dp2px(1.0f))
                .colorResId(R.color.comment_divider)
                .visibilityProvider(CommentDividerVisibilityProvider(adapter))
                .build()
        }
    }

}
