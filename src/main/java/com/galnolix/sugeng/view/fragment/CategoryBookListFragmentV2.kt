/*
 * Shows the books of one named category, using CategoryBookListFragment's item decoration with the
 * same adapter setup and click handling, and CategoryBookListV2Presenter as the loader. The
 * category name travels in the fragment arguments under KEY_NAME: newInstance stores it, onCreate
 * reads it back, and createPresenter passes it to the presenter.
 */
package com.galnolix.sugeng.view.fragment

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import com.galnolix.common.util.ConvertUtils
import com.galnolix.sugeng.R
import com.galnolix.sugeng.model.bean.BookInfo
import com.galnolix.sugeng.presenter.CategoryBookListV2Presenter
import com.galnolix.sugeng.view.actvitity.BookDetailActivity
import com.galnolix.sugeng.view.adapter.BookListAdapter
import com.galnolix.sugeng.view.base.BaseListFragment

class CategoryBookListFragmentV2 : BaseListFragment<Any, CategoryBookListV2Presenter, BookListAdapter>(){

    override fun getItemDecoration(): RecyclerView.ItemDecoration {
        return CategoryBookListFragment.CategoryItemDecoration(ConvertUtils.dp2px(9f), ConvertUtils.dp2px(3f), ConvertUtils.dp2px(14f), 0)
    }

    private var bookListAdapter:BookListAdapter ?= null

    override fun createAdapter(): BookListAdapter {
        bookListAdapter = BookListAdapter(R.layout.bookshelf_item)
        bookListAdapter?.setPreLoadNumber(0)
        return bookListAdapter!!
    }

    override fun createPresenter(): CategoryBookListV2Presenter {
        // Falls back to a fixed default category when name is null. This happens if the arguments
        // lack KEY_NAME, or if the presenter is created before onCreate assigns name.
        if (name == null) {
            name = "都市"
        }
        return CategoryBookListV2Presenter(name!!, this)
    }

    private var  name : String?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read after super.onCreate returns, so a missing key leaves name null.
        name = arguments?.getString(KEY_NAME)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mListAdapter.setOnItemClickListener { adapter, view, position ->
            val book = adapter.data[position] as BookInfo?
            BookDetailActivity.start(context, book?.bid)
        }
    }

    companion object {

        private val KEY_NAME = "key_name"

        /**
         * Putting the name in the arguments lets it survive re-creation, because the system
         * rebuilds fragments from their arguments.
         */
        fun newInstance(name: String): CategoryBookListFragmentV2 {

            val args = Bundle()
            args.putString(getKeyName(), name)
            val fragment = CategoryBookListFragmentV2()
            fragment.setArguments(args)
            return fragment
        }

        fun getKeyName(): String {
            return KEY_NAME
        }

    }

}
