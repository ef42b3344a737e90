/*
 * Search results as a paged list. The anonymous PagedPresenter passes the search key from the
 * arguments, which may be null, to api.searchBooks with each offset and page size. Once the base
 * class has created the adapter, a click listener opens the detail page of the tapped BookInfo.
 */
package com.galnolix.sugeng.view.fragment

import android.os.Bundle
import android.view.View
import com.galnolix.sugeng.R
import com.galnolix.sugeng.model.bean.BookInfo
import com.galnolix.sugeng.presenter.PagedPresenter
import com.galnolix.sugeng.view.actvitity.BookDetailActivity
import com.galnolix.sugeng.view.adapter.BookListAdapter
import com.galnolix.sugeng.view.base.BaseListFragment

/** 搜索结果：书名或作者含 search_key 的书，点书打开详情 */
class SearchResultFragment : BaseListFragment<BookInfo, PagedPresenter<BookInfo>, BookListAdapter>() {
    override fun createPresenter() = object : PagedPresenter<BookInfo>(this) {
        override fun requestPage(offset: Int, pageSize: Int) = api.searchBooks(arguments?.getString(SearchFragment.SEARCH_KEY), offset, pageSize)
    }

    override fun createAdapter() = BookListAdapter(R.layout.bookshelf_item)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // super must run first, because mListAdapter is created there.
        super.onViewCreated(view, savedInstanceState)
        mListAdapter.setOnItemClickListener { adapter, _, position -> BookDetailActivity.start(context, (adapter.data[position] as BookInfo).bid) }
    }
}
