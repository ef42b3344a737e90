/*
 * Lists gift-coin records in two tabs, one per TabChannel, with a back icon. onCreate builds the
 * channel list, wraps it in TabPagerAdapter and binds the pager to the sliding tab strip. The
 * adapter turns each channel's typeId into a GiftCoinRecordListFramgnet and uses its title as the
 * tab label.
 */
package com.galnolix.sugeng.view.actvitity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView

import com.fold.tablayout.SlidingTabLayout
import com.galnolix.sugeng.R
import com.galnolix.sugeng.model.bean.RankingChannel as TabChannel
import com.galnolix.sugeng.view.base.BaseActivity
import com.galnolix.sugeng.view.fragment.GiftCoinRecordListFramgnet

class GiftCoinRecordActivity : BaseActivity() {

    /**
     * Page count, pages and titles all come from one channel list, so page position N always
     * matches channel N.
     */
    class TabPagerAdapter(fm: FragmentManager, data: List<TabChannel>) : FragmentPagerAdapter(fm) {

        private var tabChannels: List<TabChannel>? = null

        init {
            this.tabChannels = data
        }

        override fun getCount(): Int {
            return tabChannels!!.size
        }

        /**
         * FragmentPagerAdapter calls this only when it holds no fragment for that position yet, so
         * pages that already exist are not rebuilt.
         */
        override fun getItem(position: Int): Fragment {
            return GiftCoinRecordListFramgnet.newInstance(tabChannels!![position].typeId)
        }

        override fun getPageTitle(position: Int): CharSequence {
            return tabChannels!![position].title
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gift_coin_records)

        val tabChannels = ArrayList<TabChannel>()

        // Tabs appear in the order of this list.
        tabChannels.add(TabChannel("可使用", "valid"))
        tabChannels.add(TabChannel("已失效", "invalid"))


        val pagerAdapter = TabPagerAdapter(supportFragmentManager, tabChannels)
        findViewById<ViewPager>(R.id.viewpager).adapter = pagerAdapter
        findViewById<SlidingTabLayout>(R.id.tabs).setViewPager(findViewById<ViewPager>(R.id.viewpager))


        // The back icon behaves like the system back key.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener( View.OnClickListener {
            onBackPressed()
        })

    }



}
