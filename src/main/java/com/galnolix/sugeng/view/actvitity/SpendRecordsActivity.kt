/*
 * Spend-records screen with two fixed tabs. Their titles come from a hard-coded TabChannel list. A
 * nested FragmentPagerAdapter links the ViewPager to the tab strip, and the back icon triggers
 * normal back handling.
 */
package com.galnolix.sugeng.view.actvitity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.galnolix.sugeng.R
import com.galnolix.sugeng.model.bean.RankingChannel as TabChannel
import com.galnolix.sugeng.view.base.BaseActivity
import com.galnolix.sugeng.view.fragment.BookSpendRecordFragment
import com.galnolix.sugeng.view.fragment.OtherPurchaseRecordFragment
import kotlinx.android.synthetic.main.activity_spend_records_layout.*

class SpendRecordsActivity: BaseActivity() {

    // The page count and titles come from data, but the fragment depends only on the position.
    // Position 0 gives BookSpendRecordFragment and any other position gives
    // OtherPurchaseRecordFragment, so a third entry would show a second
    // OtherPurchaseRecordFragment.
    class SpendRecordsPagerAdapter(
        fm: FragmentManager?,
        private val data: List<TabChannel>
    ) :
        FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return if(position == 0){
                BookSpendRecordFragment()
            }else{
                OtherPurchaseRecordFragment()
            }
        }

        override fun getCount(): Int {
            return data.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return data[position].title
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_spend_records_layout)
        val data = mutableListOf<TabChannel>()
        // The adapter reads only the title of each entry; the second constructor value is never
        // used here.
        data.add(TabChannel("书籍消费", "valid"))
        data.add(TabChannel("其他消费", "invalid"))
        val pagerAdapter = SpendRecordsPagerAdapter(supportFragmentManager, data)
        viewpager.adapter = pagerAdapter
        tabs.setViewPager(viewpager)
        iv_back.setOnClickListener {
            onBackPressed()
        }
    }
}
