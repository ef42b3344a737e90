package com.galnolix.sugeng.view.adapter

import android.support.v4.content.ContextCompat
import android.widget.ImageView
import android.widget.TextView
import b.c.a.b_2
import b.c.a.c
import com.galnolix.common.widget.RoundLinearLayout
import com.galnolix.sugeng.R
import com.galnolix.sugeng.config.HighlightTextUtils
import com.galnolix.sugeng.model.bean.Message
import com.galnolix.sugeng.model.glide.GlideApp
import com.galnolix.sugeng.model.glide.GlideUtils

/**
 * Message row: the reply to me, plus a quoted block naming the book my comment was on.
 */
class MessageAdapter : b_2<Message, c> {


    constructor() : super(R.layout.fragment_message_list_item)

    override fun q(helper: c?, item: Message?) {
        if (helper == null || item == null) {
            return
        }
        val msgAvatar = helper.e(R.id.avatar) as ImageView
        GlideUtils.loadImage(GlideApp.with(msgAvatar), item.getUser().avatar, msgAvatar)
        helper.h(R.id.comment_user_my_name, item.getUser().name)
        helper.g(R.id.tv_author, item.isAuthor)
        helper.g(R.id.comment_user_my_name, !item.isAuthor)
        helper.h(R.id.comment_item_date, item.getCreatedFormated())
        helper.h(R.id.comment_content, item.getReplyMy())
        var msgBook = helper.e(R.id.book_cover) as ImageView
        GlideUtils.loadImage(GlideApp.with(msgBook), item.getBookUrl(), msgBook)
        var contentTV = helper.e(R.id.msg_book_content) as TextView
        var bookMetaConstraintLayout = helper.e(R.id.book_meta) as RoundLinearLayout
        helper.c(R.id.message_layout_container)
        // Both branches set text colour, background and cover alpha. Recycled rows must not carry
        // the deleted styling over to a live message.
        if (item.isDelete) {
            contentTV.setTextColor(ContextCompat.getColor(w_2, R.color.colorBookNotes00))
            bookMetaConstraintLayout.setBackgroundColor(ContextCompat.getColor(w_2, R.color.colorBookNotes01))
            msgBook.alpha = 0.5f
            // Deleted comments show "此条评论被删除" in colorDELETE after the book prefix, and the cover
            // is drawn at half opacity.
            HighlightTextUtils.setHighlightText(w_2, contentTV, "回复我在《${item.bookName}》的评论：", "此条评论被删除", "" ,R.color.colorDELETE)
        } else {
            contentTV.setTextColor(ContextCompat.getColor(w_2, R.color.colorBookNotes001))
            msgBook.alpha = 1.0f
            bookMetaConstraintLayout.setBackgroundColor(ContextCompat.getColor(w_2, R.color.colorBg))
            HighlightTextUtils.setHighlightText(w_2, contentTV, "回复我在《${item.bookName}》的评论：", "${item.myReply}", "" ,R.color.colorBookNotes001)
        }
    }
}
