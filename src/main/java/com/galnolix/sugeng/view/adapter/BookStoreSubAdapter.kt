/*
 * Binds bookstore modules: module name, a shuffle control that reports its item and position to a
 * listener, and a nested horizontal list whose clicks open the book's detail page.
 */
package com.galnolix.sugeng.view.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import com.fold.recyclyerview.BaseRecyclerAdapter
import com.fold.recyclyerview.RecyclerViewHolder
import com.galnolix.sugeng.R
import com.galnolix.sugeng.model.bean.BookStore
import com.galnolix.sugeng.view.actvitity.BookDetailActivity

/** 书城模块：模块名、“换一换”、横排的书；点书打开书籍详情 */
class BookStoreSubAdapter(data: MutableList<BookStore>, private val activity: Activity?) :
        BaseRecyclerAdapter<BookStore, RecyclerViewHolder>(R.layout.item_store_module, data) {

    /**
     * Null until set, so shuffle clicks are ignored until then.
     */
    private var shuffleListener: OnShuffleListener? = null

    interface OnShuffleListener {
        fun onShuffle(item: BookStore, position: Int)
    }

    fun setOnShuffleListener(listener: OnShuffleListener) {
        shuffleListener = listener
    }

    override fun convert(helper: RecyclerViewHolder, item: BookStore) {
        // The shuffle control's visibility is switched by whether templateId is below 23.
        helper.setText(R.id.tv_title, item.module.name).setGone(R.id.tv_shuffle, item.module.templateId < 23)
        // The position is read when the click happens, so it stays correct after items move.
        helper.getView<View>(R.id.tv_shuffle).setOnClickListener { shuffleListener?.onShuffle(item, helper.adapterPosition) }
        // A new inner adapter is made on every bind, and a null data list shows as empty.
        val books = BookStoreAdapter(item.data.orEmpty())
        // The clicked index looks up item.data directly, which matches the inner list's order.
        books.setOnItemClickListener { _, _, position -> BookDetailActivity.start(activity, item.data[position].bid) }
        helper.getView<RecyclerView>(R.id.recyclerView).adapter = books
    }
}
