/*
 * Shows the categories of one type in a two-column grid, loaded by CategoryGridPresenter as a
 * single page since load-more is off. The type travels through the fragment arguments: newInstance
 * stores the type string, onCreate reads it, and createPresenter hands it on. Tapping a cell opens
 * CategoryBookListActivity with that category's name.
 */
package com.galnolix.sugeng.view.fragment

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.galnolix.common.util.ConvertUtils
import com.galnolix.sugeng.model.bean.CategoryItem
import com.galnolix.sugeng.presenter.CategoryGridPresenter
import com.galnolix.sugeng.view.actvitity.CategoryBookListActivity
import com.galnolix.sugeng.view.adapter.CategoryGridAdapter
import com.galnolix.sugeng.view.base.BaseListFragment
import com.galnolix.sugeng.view.widget.GridSpacingItemDecoration

class CategoryGridFragment : BaseListFragment<Any, CategoryGridPresenter, CategoryGridAdapter>() {

    override fun getItemDecoration(): RecyclerView.ItemDecoration {
        // The span count 2 matches the two GridLayoutManager columns. The two spacing values are
        // 26dp and 18dp converted to pixels.
        return GridSpacingItemDecoration(2, ConvertUtils.dp2px(26f), ConvertUtils.dp2px(18f), true)
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 2)
    }

    companion object {

        const val TYPE_MALE = "male"

        const val TYPE_FEMALE = "female"

        /**
         * Exposes the private argument key so other code can read the same entry.
         */
        val getKeyTypeId: String
            get() = KEY_TYPE_ID

        private val KEY_TYPE_ID = "type_id"

        fun newInstance(type: String): CategoryGridFragment {

            val args = Bundle()
            args.putString(getKeyTypeId, type)
            val fragment = CategoryGridFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun isLoadMoreEnable(): Boolean {
        return false
    }

     /**
      * Public and mutable, this holds the argument read in onCreate, or TYPE_MALE once
      * createPresenter fills in the default.
      */
     var type: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        type = arguments?.getString(KEY_TYPE_ID)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each row is cast straight to CategoryItem, and its name is what the book list screen
        // receives.
        mListAdapter.setOnItemClickListener { adapter, view, position ->
            val categoryItem = adapter.data[position] as CategoryItem
            CategoryBookListActivity.start(activity,categoryItem.name)
        }
    }

    override fun createAdapter(): CategoryGridAdapter {
        return CategoryGridAdapter()
    }

    override fun createPresenter(): CategoryGridPresenter {
        // Defaults to TYPE_MALE when the arguments carried no type, or when createPresenter runs
        // before onCreate sets it.
        if (type == null) {
            type = TYPE_MALE
        }
        return CategoryGridPresenter(type!!, this)
    }
}
