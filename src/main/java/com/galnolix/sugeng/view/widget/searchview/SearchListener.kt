/*
 * Receives the trimmed query from SearchView, which may be an empty string.
 */
package com.galnolix.sugeng.view.widget.searchview

/** 点“搜索”或输入法的搜索键 */
interface SearchListener {
    fun onSearch(string: String)
}
