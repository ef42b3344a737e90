/*
 * Binds replies with avatar, name, time, content and a reply label, and routes clicks on that
 * label to the adapter's child-click listener. Marking the main comment deleted blanks every reply
 * label.
 */
package com.galnolix.sugeng.view.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galnolix.sugeng.R
import com.galnolix.sugeng.model.bean.CommentItem
import com.galnolix.sugeng.model.glide.GlideApp
import com.galnolix.sugeng.model.glide.GlideUtils

/**
 * 回复列表，行与主评论头部同一布局；点 tv_comment_reply_count（“回复”）回复这一条。
 */
class ReplyListAdapter : BaseQuickAdapter<CommentItem, BaseViewHolder>(R.layout.layout_comment_item_head) {

    private var mainDeleted = false

    /** 主评论被删除时不能再回复 */
    fun setMainDeleted(deleted: Boolean) {
        mainDeleted = deleted
        // Every row rebinds, so reply labels vanish or come back at once.
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: CommentItem) {
        val avatar = helper.getView<ImageView>(R.id.iv_comment_icon)
        // A reply with no user passes a null avatar URL and a null name.
        GlideUtils.loadImage(GlideApp.with(avatar), item.user?.avatar, avatar)
        helper.setText(R.id.tv_comment_user_name, item.user?.name)
                .setText(R.id.tv_comment_time, item.createdFormated)
                .setText(R.id.tv_comment_content, item.content)
                .setText(R.id.tv_comment_reply_count, if (mainDeleted) "" else "回复")
                .setGone(R.id.icon_author, item.isAuthor)
                .setGone(R.id.icon_reward, false)
                .addOnClickListener(R.id.tv_comment_reply_count)
    }
}
