/*
 * One fragment class serves three levels of spend records, chosen by the level argument. Level 0
 * pages through api.getSpendRecords. Level 1 uses FirstLevelRecordPresenter, and deeper levels use
 * SecondLevelRecordPresenter, both with the record id. Tapping a row that is a
 * BuyRecordFirstLevel.DataBean opens a new instance one level deeper in android.R.id.content. Rows
 * of other types ignore taps.
 */
package com.galnolix.sugeng.view.fragment

import android.os.Bundle
import android.view.View
import com.fold.recyclyerview.BaseRecyclerAdapter
import com.fold.recyclyerview.RecyclerViewHolder
import com.galnolix.common.util.FragmentUtils
import com.galnolix.sugeng.R
import com.galnolix.sugeng.model.bean.BuyRecordFirstLevel
import com.galnolix.sugeng.model.bean.BuyRecordTowLevel
import com.galnolix.sugeng.presenter.FirstLevelRecordPresenter
import com.galnolix.sugeng.presenter.PagedPresenter
import com.galnolix.sugeng.presenter.SecondLevelRecordPresenter
import com.galnolix.sugeng.view.base.BaseFragment
import com.galnolix.sugeng.view.base.BaseListFragment

/** 书籍消费：按书汇总，点开为该书的各次购买（FirstLevelRecordPresenter），再点开为那次购买的章节（SecondLevelRecordPresenter） */
class BookSpendRecordFragment : BaseListFragment<BuyRecordTowLevel, PagedPresenter<*>, BookSpendRecordFragment.RecordAdapter>() {
    /**
     * Read on each access. Missing arguments mean level 0, the top list.
     */
    private val level get() = arguments?.getInt(KEY_LEVEL) ?: 0
    private val recordId get() = arguments?.getString(KEY_RECORD_ID)

    override fun createPresenter(): PagedPresenter<*> = when (level) {
        0 -> object : PagedPresenter<BuyRecordFirstLevel.DataBean>(this) {
            override fun requestPage(offset: Int, pageSize: Int) = api.getSpendRecords(offset, pageSize)
        }
        // Example: tapping a top-level row passes level 1 and its recordId, so the new fragment
        // builds FirstLevelRecordPresenter. A tap there passes level 2, which reaches the else
        // branch.
        1 -> FirstLevelRecordPresenter(this, recordId)
        else -> SecondLevelRecordPresenter(this, recordId, level)
    }

    override fun createAdapter() = RecordAdapter().apply {
        setOnItemClickListener { _, _, position ->
            val record = getItem(position) as? BuyRecordFirstLevel.DataBean ?: return@setOnItemClickListener
            val args = Bundle()
            args.putInt(KEY_LEVEL, level + 1)
            args.putString(KEY_RECORD_ID, record.recordId)
            // activity!! throws if the tap arrives after the fragment is detached.
            FragmentUtils.replaceFragment(activity!!.supportFragmentManager,
                    BaseFragment.newInstance(BookSpendRecordFragment::class.java, args), android.R.id.content, true)
        }
    }

    override fun initViews(view: View) {
        super.initViews(view)
        // 下一级盖在消费记录页上
        if (level > 0) {
            // The white background and the clickable root keep the list underneath from showing
            // through or taking taps.
            view.setBackgroundResource(R.color.white)
            view.isClickable = true
        }
    }

    class RecordAdapter : BaseRecyclerAdapter<BuyRecordTowLevel, RecyclerViewHolder>(R.layout.fragment_purchase_records_list_item) {
        override fun convert(helper: RecyclerViewHolder, item: BuyRecordTowLevel) {
            helper.setText(R.id.record_type, item.title).setText(R.id.record_coin, "${item.coins} 书币").setText(R.id.record_time, item.time)
                    .setGone(R.id.record_avatar, false).setGone(R.id.img_indicator, item is BuyRecordFirstLevel.DataBean)
        }
    }

    companion object {
        private const val KEY_LEVEL = "level"
        private const val KEY_RECORD_ID = "record_id"
    }
}
