package com.galnolix.sugeng.view.adapter

import android.widget.ImageView
import b.c.a.b_2
import b.c.a.c
import com.galnolix.sugeng.R
import com.galnolix.sugeng.model.bean.BookInfo
import com.galnolix.sugeng.model.glide.GlideApp
import com.galnolix.sugeng.model.glide.GlideUtils

/** 书籍列表：封面、书名、作者 */
class BookListAdapter(layoutResId: Int) : b_2<BookInfo, c>(layoutResId) {
    override fun q(helper: c, book: BookInfo) {
        helper.h(R.id.book_title, book.title).h(R.id.book_author, book.authorNameStr)
        val cover = helper.e(R.id.book_cover) as ImageView
        GlideUtils.loadImage(GlideApp.with(cover), book.poster, cover)
    }
}
