/*
 * Keeps the hot words in memory for the ViewModel's lifetime. The list stays null until a caller
 * assigns it.
 */
package com.galnolix.sugeng.viewmodel

import android.arch.lifecycle.ViewModel

/** 搜索页（activity 范围）的热门搜索词 */
class SearchHotModel : ViewModel() {
    var hotWords: List<String>? = null
}
