/*
 * Binds category names into a layout shared with the search history titles.
 */
package com.galnolix.sugeng.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galnolix.sugeng.R
import com.galnolix.sugeng.model.bean.CategoryItem

/** 分类宫格：分类名 */
class CategoryGridAdapter : BaseQuickAdapter<CategoryItem, BaseViewHolder>(R.layout.item_search_history_title) {
    override fun convert(helper: BaseViewHolder, item: CategoryItem) {
        helper.setText(R.id.tv_title, item.name)
    }
}
