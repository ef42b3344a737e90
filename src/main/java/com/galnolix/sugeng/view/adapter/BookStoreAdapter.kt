package com.galnolix.sugeng.view.adapter

import android.widget.ImageView
import b.c.a.b_2
import b.c.a.c
import com.galnolix.sugeng.R
import com.galnolix.sugeng.model.bean.BookStore
import com.galnolix.sugeng.model.glide.GlideApp
import com.galnolix.sugeng.model.glide.GlideUtils

class BookStoreAdapter : b_2<BookStore.DataBean, c> {

    /**
     * Rows are backed by the list passed in here.
     */
    constructor(books: List<BookStore.DataBean>) : super(R.layout.fragment_book_store_list_item, books)

    override fun q(helper: c?, book: BookStore.DataBean?) {
        if (helper == null || book == null) {
            return
        }
        val cover: ImageView = helper.e(R.id.book_cover) as ImageView
        // The cover is loaded only when a poster value is present; otherwise the recycled row's
        // previous cover is cleared.
        if (book.poster != null) {
            GlideUtils.loadImage(GlideApp.with(w_2), book.poster, cover)
        } else {
            GlideApp.with(w_2).clear(cover)
        }
    }
}
