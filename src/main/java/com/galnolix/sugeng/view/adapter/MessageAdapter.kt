/*
 * Binds reply notifications: the sender's avatar and name (or the author tag), the date, the reply
 * text and the book cover. A quoted line follows the pattern "回复我在《book》的评论：" with the highlighted
 * reply. A message flagged isDelete gets muted colours, a half-transparent cover and a fixed
 * deleted notice in place of the reply. Taps on the container go to the adapter's child-click
 * listener, registered through addOnClickListener.
 */
package com.galnolix.sugeng.view.adapter

import android.support.v4.content.ContextCompat
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galnolix.common.widget.RoundLinearLayout
import com.galnolix.sugeng.R
import com.galnolix.sugeng.config.HighlightTextUtils
import com.galnolix.sugeng.model.bean.Message
import com.galnolix.sugeng.model.glide.GlideApp
import com.galnolix.sugeng.model.glide.GlideUtils

class MessageAdapter : BaseQuickAdapter<Message, BaseViewHolder> {


    constructor() : super(R.layout.fragment_message_list_item)

    override fun convert(helper: BaseViewHolder?, item: Message?) {
        if (helper == null || item == null) {
            return
        }
        val msgAvatar = helper.getView<ImageView>(R.id.avatar)
        GlideUtils.loadImage(GlideApp.with(msgAvatar), item.getUser().avatar, msgAvatar)
        helper.setText(R.id.comment_user_my_name, item.getUser().name)
        // setGone shows the author tag only for author messages and the name only otherwise.
        helper.setGone(R.id.tv_author, item.isAuthor)
        helper.setGone(R.id.comment_user_my_name, !item.isAuthor)
        helper.setText(R.id.comment_item_date, item.getCreatedFormated())
        helper.setText(R.id.comment_content, item.getReplyMy())
        var msgBook = helper.getView<ImageView>(R.id.book_cover)
        GlideUtils.loadImage(GlideApp.with(msgBook), item.getBookUrl(), msgBook)
        var contentTV = helper.getView<TextView>(R.id.msg_book_content)
        var bookMeta = helper.getView<RoundLinearLayout>(R.id.book_meta)
        helper.addOnClickListener(R.id.message_layout_container)
        // Both branches set text colour, background and alpha, because a recycled row may still
        // carry the other branch's styling.
        if (item.isDelete) {
            contentTV.setTextColor(ContextCompat.getColor(mContext, R.color.colorBookNotes00))
            bookMeta.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorBookNotes01))
            msgBook.alpha = 0.5f
            HighlightTextUtils.setHighlightText(mContext, contentTV, "回复我在《${item.bookName}》的评论：", "此条评论被删除", "" ,R.color.colorDELETE)
        } else {
            contentTV.setTextColor(ContextCompat.getColor(mContext, R.color.colorBookNotes001))
            msgBook.alpha = 1.0f
            bookMeta.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorBg))
            // The trailing empty string means nothing follows the highlighted reply.
            HighlightTextUtils.setHighlightText(mContext, contentTV, "回复我在《${item.bookName}》的评论：", "${item.myReply}", "" ,R.color.colorBookNotes001)
        }
    }
}
