/*
 * Binds comment rows: avatar, content with a highlighted "[置顶]" prefix for pinned comments, an
 * author tag or user name, a reward tag, the date and the reply count. The same row can show a
 * delete action and up to two reply previews. The delete action appears only on the logged-in
 * user's own comments; a confirmed dialog then reports the comment id to the registered
 * OnCommentSelectListener. Tapping the row opens CommentInfoActivity. The showReplies flag, set
 * from outside, decides in convert whether reply previews appear at all.
 */
package com.galnolix.sugeng.view.adapter

import android.support.v4.content.ContextCompat
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fold.dialog.callback.DialogCallback
import com.galnolix.common.util.CollectionUtils
import com.galnolix.common.util.StringUtils
import com.galnolix.sugeng.R
import com.galnolix.sugeng.app.user.UserManager
import com.galnolix.sugeng.config.CommentOptionsDialog
import com.galnolix.sugeng.config.DrawableSpan
import com.galnolix.sugeng.config.HighlightTextUtils
import com.galnolix.sugeng.model.bean.CommentItem
import com.galnolix.sugeng.model.glide.GlideApp
import com.galnolix.sugeng.model.glide.GlideUtils
import com.galnolix.sugeng.view.actvitity.CommentInfoActivity

class CommentAdapter : BaseQuickAdapter<CommentItem, BaseViewHolder> {

    /**
     * May stay null; a confirmed delete is then ignored silently.
     */
    private var listener: OnCommentSelectListener? = null

    /**
     * Defaults to true, so reply previews show unless setShowReplies(false) is called.
     */
    private var showReplies: Boolean = true

    constructor() : super(R.layout.fragment_comment_list_item)

    override fun convert(helper: BaseViewHolder, commentItem: CommentItem?) {
        if (commentItem == null) {
            return
        }
        val avatar = helper.getView<ImageView>(R.id.avatar)
        val tvAuthorName = helper.getView<TextView>(R.id.comment_user_my_name)
        val dateTextView = helper.getView<TextView>(R.id.comment_item_date)
        val content = helper.getView<TextView>(R.id.comment_content)
        val deleteTv = helper.getView<TextView>(R.id.comment_delete)
        helper.setText(R.id.comment_reply_count, commentItem.replies.toString())

        GlideUtils.loadImage(GlideApp.with(avatar), commentItem.user?.avatar, avatar)

        if (commentItem.isTop) {
            HighlightTextUtils.setHighlightText(mContext, content, "", "[置顶]", commentItem.content, R.color.colorAccent)
        } else {
            content.text = commentItem.content
        }

        // setGone shows the view when the flag is true and removes it otherwise, so exactly one of
        // the author tag or the name view is visible.
        helper.setGone(R.id.tv_author, commentItem.isAuthor)
        helper.setGone(R.id.comment_user_my_name, !commentItem.isAuthor)
        if (!commentItem.isAuthor) {
            tvAuthorName.text = commentItem.user?.name
        }
        // Only the exact commentType "REWARD" shows the reward tag; any other value, including
        // null, removes it.
        if (StringUtils.equals("REWARD", commentItem.commentType)) {
            helper.setVisible(R.id.tv_author_reward, true)
        } else {
            helper.setGone(R.id.tv_author_reward, false)
        }
        dateTextView.text = commentItem.createdFormated

        val user = commentItem.user
        val userId = user?.id
        val loginUser = UserManager.getInstance().getLoginUser()
        // The click listener is set again on each bind, so a recycled row always acts on its
        // current comment.
        if (loginUser?.id == userId) {
            deleteTv.visibility = View.VISIBLE
            deleteTv.setOnClickListener {v->
                showDeleteConfirm(commentItem, v)
            }
        } else {
            deleteTv.visibility = View.GONE
        }

        val preReply1 = helper.getView<TextView>(R.id.comment_reply_1)
        val preReply2 = helper.getView<TextView>(R.id.comment_reply_2)

        val children = commentItem.children
        // Every path sets both preview views, because recycled rows may still show previews from
        // an earlier comment. Only lists of one or two children get previews; a list of three or
        // more hides both.
        if (showReplies) {
            if (CollectionUtils.isNotEmpty(children)) {
                when (children.size) {
                    0 -> {
                        preReply1.visibility = View.GONE
                        preReply2.visibility = View.GONE
                    }
                    1 -> {
                        preReply1.visibility = View.VISIBLE
                        preReply2.visibility = View.GONE
                        bindReplyPreview(children, 0, preReply1)
                    }
                    2 -> {
                        preReply1.visibility = View.VISIBLE
                        preReply2.visibility = View.VISIBLE
                        bindReplyPreview(children, 0, preReply1)
                        bindReplyPreview(children, 1, preReply2)
                    }
                    else -> {
                        preReply1.visibility = View.GONE
                        preReply2.visibility = View.GONE
                    }
                }
            } else {
                preReply1.visibility = View.GONE
                preReply2.visibility = View.GONE
            }
        } else {
            preReply1.visibility = View.GONE
            preReply2.visibility = View.GONE
        }

        helper.itemView.setOnClickListener {v->
            openCommentInfo(commentItem, v)
        }
    }



    /**
     * The dialog opens only when CommentOptionsDialog.isOwnComment agrees. On confirm, the id is
     * passed as a string to the listener.
     */
    private fun showDeleteConfirm(comment: CommentItem, v: View?) {
        if (CommentOptionsDialog.isOwnComment(comment)) {
            CommentOptionsDialog.showOptions(mContext, object : DialogCallback() {
                override fun onConfirm() {
                    if (listener != null) {
                        listener?.onCommentSelected(comment.id.toString())
                    }
                }
            })
        }
    }


    /****
     * 打开评论详情
     */
    private fun openCommentInfo(comment: CommentItem, v: View?) {
        // Passes the commenter's name, the book id and the comment id as a string to the detail
        // screen.
        CommentInfoActivity.LAUNCHER.start(mContext, comment.user?.name, comment.bid, comment.id.toString())
    }


    /**
     * Author replies replace the first character with the author-tag drawable, followed by a
     * full-width colon and the content. Other replies show the user's name highlighted, then the
     * colon and the content. The index must be within the list, so callers pass only 0 or 1 after
     * checking the size.
     */
    private fun bindReplyPreview(replies: List<CommentItem>, index: Int, tvReplyPreview: TextView) {
        if (replies[index].isAuthor) {
            // the leading space is replaced by the author tag drawable
            val tagTxt = " \uff1a${replies[index].content}"
            val colorString = SpannableString(tagTxt)
            val drawable = ContextCompat.getDrawable(mContext, R.drawable.author_tag)
            if (drawable != null) {
                // Bounds come from the drawable's minimum size, because a span draws nothing
                // useful until its bounds are set.
                val w = drawable.getMinimumWidth()
                val h = drawable.getMinimumHeight()
                drawable.setBounds(0, 0, w, h)
            }
            val span = DrawableSpan(drawable)
            colorString.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            tvReplyPreview.text = colorString
        } else {
            HighlightTextUtils.setHighlightText(mContext, tvReplyPreview, "", replies[index].user?.name.toString(),
                    "\uff1a${replies[index].content}", R.color.colorAccent)
        }
    }


    /**
     * Replaces any earlier listener; only one receiver gets delete confirmations.
     */
    fun setListener(listener: OnCommentSelectListener) {
        this.listener = listener
    }

    interface OnCommentSelectListener {
        fun onCommentSelected(id: String)
    }

    /**
     * Read only in convert, so rows already on screen keep their previews until they are bound
     * again.
     */
    fun setShowReplies(show: Boolean) {
        this.showReplies = show
    }
}
