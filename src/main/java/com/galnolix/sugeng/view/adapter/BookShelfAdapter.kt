/*
 * Binds shelf rows. A placeholder item whose bid is "add_book" is drawn as an "add book" entry
 * instead of a real book.
 */
package com.galnolix.sugeng.view.adapter

import android.widget.ImageView
import com.fold.recyclyerview.BaseRecyclerAdapter
import com.fold.recyclyerview.RecyclerViewHolder
import com.galnolix.sugeng.R
import com.galnolix.sugeng.model.bean.BookInfo
import com.galnolix.sugeng.model.glide.GlideApp

/**
 * 书架列表；书架非空时末尾是一个“添加书籍”项
 */
class BookShelfAdapter : BaseRecyclerAdapter<BookInfo, RecyclerViewHolder>(R.layout.bookshelf_item) {

    override fun convert(helper: RecyclerViewHolder, item: BookInfo) {
        // The placeholder is recognized only by its bid, so a real book with bid "add_book" would
        // be drawn as the add entry.
        val addBook = item.bid == ADD_BOOK.generateBid()
        helper.setText(R.id.book_title, if (addBook) "+ 添加书籍" else item.title)
        // Real books show the latest chapter title, falling back to the author when no latest
        // chapter is known.
        helper.setText(R.id.book_author, if (addBook) "" else item.latestChapter?.title ?: item.authorNameStr)
        // The cover is loaded for the placeholder row too, using that item's poster.
        GlideApp.with(helper.itemView).load(item.poster).into(helper.getView<ImageView>(R.id.book_cover))
    }

    object ADD_BOOK {
        /** “添加书籍”项的 bid，不与真实书籍相同 */
        fun generateBid() = "add_book"
    }
}
