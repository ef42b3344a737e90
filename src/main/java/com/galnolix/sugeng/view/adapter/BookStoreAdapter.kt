/*
 * Binds only the cover image of each book-store row; the list is handed to the base adapter when
 * the adapter is built.
 */
package com.galnolix.sugeng.view.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galnolix.sugeng.R
import com.galnolix.sugeng.model.bean.BookStore
import com.galnolix.sugeng.model.glide.GlideApp
import com.galnolix.sugeng.model.glide.GlideUtils

class BookStoreAdapter : BaseQuickAdapter<BookStore.DataBean, BaseViewHolder> {

    /**
     * The initial data list is passed straight to BaseQuickAdapter, which owns it from then on.
     */
    constructor(books: List<BookStore.DataBean>) : super(R.layout.fragment_book_store_list_item, books)

    override fun convert(helper: BaseViewHolder?, book: BookStore.DataBean?) {
        if (helper == null || book == null) {
            return
        }
        // The cover is loaded with the adapter's context rather than the view, unlike the other
        // adapters in this package.
        val cover: ImageView = helper.getView<ImageView>(R.id.book_cover)
        // The cover is loaded only when a poster value is present; otherwise the recycled row's
        // previous cover is cleared.
        if (book.poster != null) {
            GlideUtils.loadImage(GlideApp.with(mContext), book.poster, cover)
        } else {
            GlideApp.with(mContext).clear(cover)
        }
    }
}
