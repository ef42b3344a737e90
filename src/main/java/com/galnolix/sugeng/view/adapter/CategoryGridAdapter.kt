package com.galnolix.sugeng.view.adapter

import b.c.a.b_2
import b.c.a.c
import com.galnolix.sugeng.R
import com.galnolix.sugeng.model.bean.CategoryItem

/** 分类宫格：分类名 */
class CategoryGridAdapter : b_2<CategoryItem, c>(R.layout.item_search_history_title) {
    override fun q(helper: c, item: CategoryItem) {
        helper.h(R.id.tv_title, item.name)
    }
}
