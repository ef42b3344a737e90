/*
 * Binds UserNote items into the item_note row of a BaseQuickAdapter list: each row shows the note
 * text and the signed-in user's avatar. Its delete button forwards clicks to the optional listener
 * with the row's current position and its note.
 */
package com.galnolix.reader.reading

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galnolix.reader.data.bean.UserNote
import com.galnolix.sugeng.R
import com.galnolix.sugeng.app.user.UserManager
import com.galnolix.sugeng.model.glide.GlideApp

class NoteAdapter : BaseQuickAdapter<UserNote, BaseViewHolder>(R.layout.item_note) {

    var listener: NoteActionListener? = null

    interface NoteActionListener {
        fun onItemClick(position: Int, note: UserNote)
    }

    // 绑定单条笔记的内容、头像和删除按钮
    override fun convert(holder: BaseViewHolder?, note: UserNote?) {
        if (holder != null && note != null) {
            val ivAvatar = holder.getView<ImageView>(R.id.iv_avatar)

            holder.setText(R.id.tv_note, "我：${note.note}")

            if (UserManager.get().isLogin) {
                GlideApp.with(ivAvatar)
                        .load(UserManager.get().user.avatar)
                        .into(ivAvatar)
            }

            val vDelete: View = holder.getView(R.id.btn_delete)
            vDelete.setOnClickListener {
                // adapterPosition is read when the click happens, so it follows later inserts or
                // removals rather than the position at bind time.
                listener?.onItemClick(holder.adapterPosition, note)
            }
        }
    }
}
