/*
 * Gives each channel one BookstoreSubFragment page, titled with the channel name.
 */
package com.galnolix.sugeng.view.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.galnolix.sugeng.model.bean.RankingChannel as TabChannel
import com.galnolix.sugeng.view.fragment.BookstoreSubFragment

/** 书城频道：每个频道一页 BookstoreSubFragment，标题为频道名 */
class BookstorePageAdapter(manager: FragmentManager?, private val tabs: List<TabChannel>) : FragmentPagerAdapter(manager) {
    override fun getCount() = tabs.size

    /**
     * The pager creates a fragment once per position and keeps it, so getItem is not called again
     * for a page that already exists.
     */
    override fun getItem(position: Int): Fragment = BookstoreSubFragment.createFragment(tabs[position].typeId)

    override fun getPageTitle(position: Int): CharSequence? = tabs[position].title
}
