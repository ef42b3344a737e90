package com.galnolix.sugeng.view.adapter

/** 热门搜索词一格 */
class HotSearchAdapter(layoutResId: Int, data: List<String>) : SearchHistoryAdapter(layoutResId, data)
