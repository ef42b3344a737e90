/*
 * Creates one RankingListFragment per ranking channel, built from the channel's typeId and title.
 * That title also serves as the tab title.
 */
package com.galnolix.sugeng.view.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.galnolix.sugeng.model.bean.RankingChannel as TabChannel
import com.galnolix.sugeng.view.fragment.RankingListFragment

class RankingPagerAdapter : FragmentPagerAdapter {

    /**
     * Set once by the constructor; every method reads it with !!, so the list must stay non-null.
     */
    private var channels: List<TabChannel>? = null

    constructor(manager: FragmentManager?, data: List<TabChannel>) : super(manager) {
        this.channels = data
    }

    override fun getCount(): Int {
        return channels!!.size
    }


    /**
     * FragmentPagerAdapter calls this only when no fragment exists yet for the position, so a new
     * fragment is built from the channel at that index.
     */
    override fun getItem(position: Int): Fragment {
        var typeId = channels!![position].typeId
        var typeTitle = channels!![position].title
        return RankingListFragment.createFragment(typeId, typeTitle)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return channels!![position].title
    }
}
