/*
 * Pages over a fixed list of fragments, with optional tab titles matched by position. A null or
 * empty fragment list gives zero pages. An empty title list falls back to the base title. The
 * title list must be at least as long as the fragment list, or a title lookup fails.
 */
package com.galnolix.sugeng.view.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.galnolix.common.util.CollectionUtils

class FragmentTabAdapter : FragmentPagerAdapter {

    private var fragments: List<Fragment>? = null

    private var titles: List<String>? = null

    constructor(fragmentManager: FragmentManager?, fragments: List<Fragment>?, titles: List<String>?) : super(fragmentManager) {
        this.fragments = fragments
        this.titles = titles
    }

    override fun getCount(): Int {
        return if (CollectionUtils.isNotEmpty(fragments)) fragments!!.size else 0
    }

    override fun getItem(position: Int): Fragment? {
        // Returns null only when the list is empty, which cannot be requested while getCount
        // reports zero.
        return if (CollectionUtils.isNotEmpty(fragments)) fragments!![position] else null
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return if (CollectionUtils.isNotEmpty(titles)) titles?.get(position) else super.getPageTitle(position)
    }
}
