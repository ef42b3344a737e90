/*
 * Shows the month-ticket panel: the book's ticket total as a styled title, the reader's remaining
 * ticket count and, when that count is zero, a paged one-row strip of reward items. onViewCreated
 * gets the MonthTicketViewModel scoped to the host activity, subscribes to its ticket data and
 * builds the horizontal grid with its snap helper and page indicator. Each ticket emission runs
 * setupData, which subscribes again to the remaining count. The adapter starts on the empty
 * listData and is filled only through setNewData in the zero-count branch, and item taps are sent
 * back to the ViewModel.
 */
package com.galnolix.sugeng.view.fragment

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.galnolix.common.util.CollectionUtils
import com.galnolix.common.util.ScreenUtils
import com.galnolix.common.util.ToastUtils
import com.galnolix.sugeng.R
import com.galnolix.sugeng.config.HighlightTextUtils
import com.galnolix.sugeng.model.bean.RewardMonthTicket
import com.galnolix.sugeng.view.adapter.RewardRecyclerViewAdapter
import com.galnolix.sugeng.view.base.BaseFragment
import com.galnolix.sugeng.viewmodel.MonthTicketViewModel
import com.hhl.gridpagersnaphelper.GridPagerSnapHelper
import com.hhl.gridpagersnaphelper.GridPagerUtils
import com.hhl.gridpagersnaphelper.transform.OneRowDataTransform
import kotlinx.android.synthetic.main.fragment_month_tickets.*

class MonthTicketFragment : BaseFragment() {

    // Created in configRecyclerView; setupData casts it with as and no null check, so the grid has
    // to be configured before the first ticket reaches setupData.
    var mListAdapter: RewardRecyclerViewAdapter? = null
    private var mViewModel: MonthTicketViewModel? = null

    // Empty list handed to the adapter when it is created; items only appear once setNewData
    // replaces it.
    private var listData: MutableList<RewardMonthTicket.TipPropBean> = mutableListOf()

    override fun inflate(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater?.inflate(R.layout.fragment_month_tickets, container, false)

    companion object {
        private const val KEY_DATA = "month_data"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // viewModel初始化
        mViewModel = ViewModelProviders.of(attachActivity).get(MonthTicketViewModel::class.java)
        //订阅监听
        mViewModel?.monthTicket()?.observe(this, Observer { ticket -> ticket?.also { setupData(it) } ?: showErrorView() })

        // The grid is built after subscribing, which still works because LiveData delivers to an
        // observer only once the fragment is started. A null ticket shows the error toast instead
        // of calling setupData.
        configRecyclerView(1, 4)
    }

    /**
     * 月票数据配置数据
     */
    private fun setupData(ticket: RewardMonthTicket) {
        //默认选中当前月票位置
        (mListAdapter as RewardRecyclerViewAdapter).setSelectedPosition(0)
        // 配置当前书籍拥有月票数
        val bookMonthVote = " " + ticket.bookMonthvote + " "
        val titleText = "本书已获得${bookMonthVote}张月票"
        val spannableTitle = SpannableString(titleText)
        // 5 is the length of the prefix 本书已获得, so the span starts right after it; for
        // bookMonthvote 12 the padded text " 12 " gives end = 5 + 4 = 9.
        val start = 5
        val end = start + bookMonthVote.length
        spannableTitle.setSpan(
            ForegroundColorSpan(
                resources.getColor(
                    R.color.colorAccent
                )
            ), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // With dip set to true the highlighted number is drawn at 26dp, whatever size the rest of
        // the title uses.
        spannableTitle.setSpan(
            AbsoluteSizeSpan(26, true),
            start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tv_title.text = spannableTitle

        // 配置用户拥有月票数量
        mViewModel?.remainTicketCount()?.removeObservers(this)
        // The old observers are removed just above because setupData runs on every ticket
        // emission; without that, each count change would also run one earlier closure per earlier
        // ticket.
        mViewModel?.remainTicketCount()?.observe(this, Observer { count ->
            val remainingText = "本月剩余："
            val endText = " 张（月初自动获得）"
            HighlightTextUtils.setHighlightText(context, tv_remain_ticket_count, remainingText,
                count.toString(), endText, R.color.colorAccent)
            // A count of zero replaces the count line and image with the reward grid; any other
            // value goes to the else branch.
            if (count == 0) {
                // 本月剩余0张的时候，引导点击打赏
                textView2.text =
                    "本月剩余0张，打赏自动送月票呦～"
                imageView.visibility = View.INVISIBLE
                tv_remain_ticket_count.visibility = View.GONE
                recycler_view_reward.visibility = View.VISIBLE
                // With no super tip props the grid stays visible but keeps its current data, and
                // no click listener is set.
                if (CollectionUtils.isEmpty(ticket.superTipProp)) {
                    return@Observer
                }
                // Reshapes the list with the library's one-row, four-column transform, filling in
                // empty entries, and stores the result back on ticket.
                ticket.superTipProp = GridPagerUtils.transformAndFillEmptyData(
                    OneRowDataTransform<RewardMonthTicket.TipPropBean?>(4),
                    ticket.superTipProp
                )
                mListAdapter?.setNewData(ticket.superTipProp)
                // More than four entries means more than one page of four; for example, eight
                // entries fill two pages, so the indicator is shown and redrawn.
                if (ticket.superTipProp.size > 4) {
                    page_indicator.visibility = View.VISIBLE
                    page_indicator.invalidate()
                } else {
                    page_indicator.visibility = View.INVISIBLE
                }
                //item点击事件
                mListAdapter?.setOnItemClickListener { adapter, view, position ->
                    val rewardAdapter = (adapter as RewardRecyclerViewAdapter)
                    // The whole list is rebound so that every item is drawn against the new
                    // selection.
                    rewardAdapter.setSelectedPosition(position)
                    adapter.notifyDataSetChanged()
                    // A null item ends the handler here, after the selection has already moved.
                    val selectItem = rewardAdapter.getItem(position) ?: return@setOnItemClickListener
                    // The tap only acts once tipState holds a value. isCanTip chooses a
                    // month-ticket tip or a reward tip, and the chosen item goes to selectTip in
                    // both cases.
                    if (mViewModel != null && mViewModel!!.tipState().value != null){
                        if (selectItem.isCanTip) {
                            mViewModel?.tipMonthTicket()
                        } else {
                            mViewModel?.tipReward()
                        }
                        mViewModel?.selectTip(selectItem)
                    }
                }
            } else {
                // A nonzero count shows the count line and the image, and hides the grid and its
                // indicator.
                tv_remain_ticket_count.visibility = View.VISIBLE
                imageView.visibility = View.VISIBLE
                recycler_view_reward.visibility = View.GONE
                page_indicator.visibility = View.GONE
                textView2.text =
                    "投月票提升本书排名～"
            }
        })
    }

    // Lays out spanCount rows in a horizontal grid that snaps one page of spanCount by pagePerGrid
    // cells at a time; it is called with 1 and 4, so each page is a single row of four.
    private fun configRecyclerView(spanCount: Int, pagePerGrid: Int) {
        //配置数据
        recycler_view_reward.setHasFixedSize(true)
        val gridLayoutManager = GridLayoutManager(context, spanCount, GridLayoutManager.HORIZONTAL, false)
        recycler_view_reward.layoutManager = gridLayoutManager
        // 初始化gridPagerHelper
        val gridPagerSnapHelper = GridPagerSnapHelper()
        gridPagerSnapHelper.setRow(spanCount)
        gridPagerSnapHelper.setColumn(pagePerGrid)
        gridPagerSnapHelper.attachToRecyclerView(recycler_view_reward)
        // 初始化recyclerAdapter
        val iconSize = ScreenUtils.getScreenWidth() / pagePerGrid
        mListAdapter = RewardRecyclerViewAdapter(listData, iconSize)
        recycler_view_reward.adapter = mListAdapter

        //指示器
        page_indicator.setRecyclerView(recycler_view_reward)
        // The indicator counts pages by the same column number the snap helper uses, so its dots
        // stay in step with the snapped pages.
        page_indicator.setPageColumn(pagePerGrid)
    }

    // Runs when the ticket LiveData emits null.
    fun showErrorView() {
        ToastUtils.showShort("出错咯")
    }
}
