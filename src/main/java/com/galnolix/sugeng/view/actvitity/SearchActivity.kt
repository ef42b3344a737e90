/*
 * Hosts the search fragment as the whole screen and adds it only on a fresh start.
 */
package com.galnolix.sugeng.view.actvitity

import android.os.Bundle
import com.galnolix.common.util.FragmentUtils
import com.galnolix.sugeng.view.base.BaseActivity
import com.galnolix.sugeng.view.base.BaseFragment
import com.galnolix.sugeng.view.fragment.SearchFragment

/** 搜索：SearchFragment 占满页面，搜索结果 SearchResultFragment 替换它 */
class SearchActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            FragmentUtils.replaceFragment(supportFragmentManager, BaseFragment.newInstance(SearchFragment::class.java, null), android.R.id.content, false)
        }
    }
}
