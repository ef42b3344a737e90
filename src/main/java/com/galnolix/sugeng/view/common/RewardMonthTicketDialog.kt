/*
 * Bottom sheet with two ViewPager pages: reward gifts at index 0 and month tickets at index 1.
 * Both share the activity-scoped MonthTicketViewModel. Each page change tells the view model which
 * kind of tip is active. The send button passes the highlighted item of the current page to
 * selectTip, then calls tip. show is the entry point and puts into the arguments the book id and
 * starting page that onCreateView requires.
 */
package com.galnolix.sugeng.view.common

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v4.app.FragmentManager
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fold.tablayout.SlidingTabLayout
import com.galnolix.sugeng.R
import com.galnolix.sugeng.view.adapter.FragmentTabAdapter
import com.galnolix.sugeng.view.fragment.MonthTicketFragment
import com.galnolix.sugeng.view.fragment.RewardFragment
import com.galnolix.sugeng.viewmodel.MonthTicketViewModel

/** 打赏（type 0）与月票（type 1）两页，“送出”按当前页送礼物或投月票 */
class RewardMonthTicketDialog : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_reward_month_ticket, container, false)
        val bid = arguments!!.getString(KEY_BID)!!
        // Scoped to the activity, so the view model outlives this dialog and is shared with
        // anything else that uses the activity scope.
        val viewModel = ViewModelProviders.of(activity!!).get(MonthTicketViewModel::class.java)
        val mode = { page: Int -> if (page == 0) viewModel.tipReward() else viewModel.tipMonthTicket() }
        val pager = view.findViewById<ViewPager>(R.id.viewpager)
        val reward = RewardFragment.newInstance(bid)
        val monthTicket = MonthTicketFragment()
        pager.adapter = FragmentTabAdapter(childFragmentManager, listOf(reward, monthTicket), listOf("打赏", "月票"))
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = mode(position)
        })
        // Setting page 1 fires onPageSelected, because the listener is already attached. Setting
        // page 0 on a fresh pager fires nothing, which is why mode is called again below. Example:
        // type 1 calls tipMonthTicket twice, and type 0 calls tipReward once.
        pager.currentItem = arguments!!.getInt(KEY_TYPE)
        mode(pager.currentItem)
        view.findViewById<SlidingTabLayout>(R.id.tabs).setViewPager(pager)
        view.findViewById<View>(R.id.btn_send).setOnClickListener {
            // 送出当前页高亮的礼物
            val gifts = if (pager.currentItem == 0) reward.mListAdapter else monthTicket.mListAdapter
            // selectTip runs only when the current page's adapter exists and getItem returns an
            // item. Otherwise tip works with whatever selection the view model already holds.
            gifts?.getItem(gifts.selectedPosition)?.let { viewModel.selectTip(it) }
            viewModel.tip()
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        // 整个面板都显示出来（默认只露出 peek 高度）
        val sheet = dialog!!.findViewById<View>(android.support.design.R.id.design_bottom_sheet)
        BottomSheetBehavior.from(sheet).state = BottomSheetBehavior.STATE_EXPANDED
    }

    companion object {
        private const val KEY_BID = "bid"
        private const val KEY_TYPE = "type"

        fun show(fm: FragmentManager?, bookId: String?, type: Int) {
            // A null manager or an empty book id shows nothing, because onCreateView needs a
            // non-null bid.
            if (fm == null || TextUtils.isEmpty(bookId)) return
            RewardMonthTicketDialog().apply {
                arguments = Bundle().apply {
                    putString(KEY_BID, bookId)
                    putInt(KEY_TYPE, type)
                }
            }.show(fm, "reward_month_ticket")
        }
    }
}
