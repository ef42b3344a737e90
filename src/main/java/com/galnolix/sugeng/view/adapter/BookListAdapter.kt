/*
 * Binds book rows with title and author, and loads each cover through GlideUtils.
 */
package com.galnolix.sugeng.view.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galnolix.sugeng.R
import com.galnolix.sugeng.model.bean.BookInfo
import com.galnolix.sugeng.model.glide.GlideApp
import com.galnolix.sugeng.model.glide.GlideUtils

/** 书籍列表：封面、书名、作者 */
class BookListAdapter(layoutResId: Int) : BaseQuickAdapter<BookInfo, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, book: BookInfo) {
        helper.setText(R.id.book_title, book.title).setText(R.id.book_author, book.authorNameStr)
        val cover = helper.getView<ImageView>(R.id.book_cover)
        // Glide is tied to the cover view, so the load follows that view's lifecycle.
        GlideUtils.loadImage(GlideApp.with(cover), book.poster, cover)
    }
}
