/*
 * Shows one store page as a list of book modules, which a PageStorePresenter loads for the page id
 * read from the arguments, with a limit of 5 given to the base list class. createAdapter keeps the
 * BookStoreSubAdapter, built over mBookStoreList, so that onViewCreated can attach a shuffle
 * handler and the divider provider can look up each module. setTitleTextView has to be called
 * before createPresenter runs for the presenter to receive a title view; otherwise it gets null.
 */
package com.galnolix.sugeng.view.fragment

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.fold.recyclyerview.flexibledivider.HorizontalDividerItemDecoration
import com.galnolix.common.util.ConvertUtils
import com.galnolix.sugeng.R
import com.galnolix.sugeng.presenter.PageStorePresenter
import com.galnolix.sugeng.model.bean.BookStore
import com.galnolix.sugeng.view.adapter.BookStoreSubAdapter
import com.galnolix.sugeng.view.base.BaseListFragment

import java.util.ArrayList
import java.util.Collections

class PageStoreFragment : BaseListFragment<Any, PageStorePresenter, BookStoreSubAdapter>() {
    private var mBookStoreList: MutableList<BookStore> = ArrayList()
    private var pagePresenter: PageStorePresenter? = null
    private var pageId: String? = null
    private var titleTextView: TextView? = null
    private var bookStoreSubAdapter: BookStoreSubAdapter? = null

    companion object {
        const val PAGE_ID = "page_id"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.run {
            pageId = getString(PAGE_ID)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 打乱模块内的书籍并刷新该项
        bookStoreSubAdapter?.setOnShuffleListener(object: BookStoreSubAdapter.OnShuffleListener {
            // Shuffles the module's own book list in place, so the adapter's item already holds
            // the new order and only that row needs rebinding.
            override fun onShuffle(item: BookStore, position: Int) {
                val bookList = item.data
                Collections.shuffle(bookList)
                bookStoreSubAdapter?.notifyItemChanged(position)
            }
        })
    }

    fun setTitleTextView(titleTextView: TextView) {
        this.titleTextView = titleTextView
    }

    override fun getLayoutId(): Int = R.layout.fragment_store_page

    override fun getLimit(): Int = 5

    override fun createAdapter(): BookStoreSubAdapter {
        bookStoreSubAdapter = BookStoreSubAdapter(mBookStoreList, attachActivity)
        return bookStoreSubAdapter as BookStoreSubAdapter
    }

    override fun createPresenter(): PageStorePresenter? {
        pagePresenter = PageStorePresenter(this, pageId, titleTextView)
        return pagePresenter
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration {
        val builder = HorizontalDividerItemDecoration.Builder(context)
        builder.size(ConvertUtils.dp2px(8f))
        builder.colorResId(R.color.white_FFF5F5F5)
        // Hides the 8dp divider under modules that have no name or have templateId 1 or 2; a named
        // module with template 3, for example, keeps its divider. If the adapter is null, the
        // lookup yields null, the name counts as empty and the divider is hidden. Positions
        // outside the checked range keep their divider.
        builder.visibilityProvider { position, parent ->
            val isHide: Boolean = if (position >= 0 && position <= (bookStoreSubAdapter?.itemCount ?: Int.MAX_VALUE)) {
                val bookStore = bookStoreSubAdapter?.getItem(position) as BookStore?
                val titleName = bookStore?.module?.name
                val templateId = bookStore?.module?.templateId
                TextUtils.isEmpty(titleName) || templateId == 1 || templateId == 2
            } else false
            isHide
        }
        return builder.build()
    }
}
