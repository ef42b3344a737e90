package com.galnolix.sugeng.view.adapter

import android.widget.ImageView
import b.c.a.b_2
import b.c.a.c
import com.galnolix.sugeng.R
import com.galnolix.sugeng.model.bean.CommentItem
import com.galnolix.sugeng.model.glide.GlideApp
import com.galnolix.sugeng.model.glide.GlideUtils

/**
 * 回复列表，行与主评论头部同一布局；点 tv_comment_reply_count（“回复”）回复这一条。
 */
class ReplyListAdapter : b_2<CommentItem, c>(R.layout.layout_comment_item_head) {

    private var mainDeleted = false

    /** 主评论被删除时不能再回复 */
    fun setMainDeleted(deleted: Boolean) {
        mainDeleted = deleted
        notifyDataSetChanged()
    }

    override fun q(helper: c, item: CommentItem) {
        val avatar = helper.e(R.id.iv_comment_icon) as ImageView
        GlideUtils.loadImage(GlideApp.with(avatar), item.user?.avatar, avatar)
        helper.h(R.id.tv_comment_user_name, item.user?.name)
                .h(R.id.tv_comment_time, item.createdFormated)
                .h(R.id.tv_comment_content, item.content)
                .h(R.id.tv_comment_reply_count, if (mainDeleted) "" else "回复")
                .g(R.id.icon_author, item.isAuthor)
                .g(R.id.icon_reward, false)
                .c(R.id.tv_comment_reply_count)
    }
}
