/*
 * Shows each search term as one row by writing the string into tv_title of the layout passed in.
 * The class is open so other term lists can reuse it.
 */
package com.galnolix.sugeng.view.adapter

import com.fold.recyclyerview.BaseRecyclerAdapter
import com.fold.recyclyerview.RecyclerViewHolder
import com.galnolix.sugeng.R

/** 搜索词一格（历史搜索；热门搜索见 HotSearchAdapter） */
open class SearchHistoryAdapter(layoutResId: Int, data: List<String>) : BaseRecyclerAdapter<String, RecyclerViewHolder>(layoutResId, data) {
    override fun convert(helper: RecyclerViewHolder, item: String) {
        helper.setText(R.id.tv_title, item)
    }
}
