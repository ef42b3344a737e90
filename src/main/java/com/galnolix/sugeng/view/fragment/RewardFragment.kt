/*
 * Shows a horizontally paged grid of reward items, two rows of four, for the id passed under
 * KEY_BID, plus a loading wheel and a highlighted balance line. onViewCreated builds the grid and
 * adapter, then observes a MonthTicketViewModel shared through the host activity. Ticket data
 * fills the adapter and sets the page indicator, and each balance value rewrites the balance text.
 * A tapped item is marked selected and is passed to the view model once a balance exists. load
 * runs only after every observer and the click listener are in place.
 */
package com.galnolix.sugeng.view.fragment

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galnolix.common.util.CollectionUtils
import com.galnolix.common.util.ScreenUtils
import com.galnolix.common.util.ViewUtils
import com.galnolix.sugeng.R
import com.galnolix.sugeng.config.HighlightTextUtils
import com.galnolix.sugeng.model.bean.RewardMonthTicket
import com.galnolix.sugeng.view.adapter.RewardRecyclerViewAdapter
import com.galnolix.sugeng.view.base.BaseFragment
import com.galnolix.sugeng.view.widget.ProgressWheel
import com.galnolix.sugeng.viewmodel.MonthTicketViewModel
import com.hhl.gridpagersnaphelper.GridPagerSnapHelper
import com.hhl.gridpagersnaphelper.GridPagerUtils
import com.hhl.gridpagersnaphelper.transform.TwoRowDataTransform
import com.hhl.recyclerviewindicator.OnPageChangeListener
import kotlinx.android.synthetic.main.fragment_reward.*

class RewardFragment : BaseFragment() {


    // Looked up in onViewCreated just before the first startLoadingView call.
    var mAnimFrameLoading: ProgressWheel? = null
    var mBid: String? = null
    var mListAdapter: RewardRecyclerViewAdapter? = null
    var listData: List<RewardMonthTicket.TipPropBean> = ArrayList()
    var mViewModel: MonthTicketViewModel? = null

    override fun inflate(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_reward, container, false)

    }

    // Callers pass 2 rows and 4 columns, matching the two-row, four-column data transform used
    // when tickets arrive.
    private fun configRecyclerView(rowCount: Int, pageColumn: Int) {
        //行列数

        recycler_view_reward.setHasFixedSize(true)
        val layoutManager = GridLayoutManager(context, rowCount, LinearLayoutManager.HORIZONTAL, false)
        //horizontal 横向分页
        recycler_view_reward.layoutManager = layoutManager//setting layoutManager

        val gridPagerSnapHelper = GridPagerSnapHelper()
        gridPagerSnapHelper.setRow(rowCount)// rows per page
        gridPagerSnapHelper.setColumn(pageColumn)// visible columns per page
        gridPagerSnapHelper.attachToRecyclerView(recycler_view_reward)//association snapHelper
        // Each item is one page column wide: on a 1080px screen with 4 columns an item is 270px,
        // so four fill the width and the snap helper moves one page at a time.
        val itemWidth = ScreenUtils.getScreenWidth() / pageColumn // width of one item

        mListAdapter = RewardRecyclerViewAdapter(listData, itemWidth)
        recycler_view_reward.adapter = mListAdapter//setting adapter
        // The indicator takes its pages from the same RecyclerView, so it is hooked up after the
        // adapter is set; its page callbacks do nothing.
        page_indicator.setRecyclerView(recycler_view_reward)
        page_indicator.setPageColumn(pageColumn)// columns per page
        page_indicator.setOnPageChangeListener(object : OnPageChangeListener{
            override fun onFirstPage() {

            }

            override fun onLastPage() {

            }

            override fun onPageChanged(currentPage: Int, direction: Int) {

            }

        })    }

    private fun startLoadingView() {
        ViewUtils.setGone(mAnimFrameLoading, false)
    }


    private fun stopLoadingView() {
        ViewUtils.setGone(mAnimFrameLoading, true)
    }




    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        mBid = arguments?.getString(KEY_BID)
        mAnimFrameLoading = view.findViewById<View>(R.id.iv_animFrame_loading) as ProgressWheel

        startLoadingView()
        //初始化RecyclerView

        configRecyclerView(2, 4)
        // Scoped to the host activity, so other fragments of that activity share this view model
        // and its LiveData.
        mViewModel =  ViewModelProviders.of(attachActivity).get(MonthTicketViewModel::class.java)
        var monthTicketLiveData =mViewModel?.monthTicket
        monthTicketLiveData?.observe(this, Observer<RewardMonthTicket> { ticket ->
            if (CollectionUtils.isEmpty(ticket?.tipProp)) {
                stopLoadingView()
            } else {
               var  ticketList = GridPagerUtils.transformAndFillEmptyData(TwoRowDataTransform<RewardMonthTicket.TipPropBean>(4), ticket?.tipProp)
                mListAdapter?.setNewData(ticketList)
                // Selects the first item only when nothing is selected yet, so later updates keep
                // the user's choice.
                if (mListAdapter!!.selectedPosition == -1) {
                    mListAdapter!!.selectedPosition = 0
                }
                if (ticket != null) {
                    // more than one page (2 rows x 4 columns)
                    if (ticket.tipProp.size > 8) {
                        page_indicator.visibility = View.VISIBLE
                        page_indicator.invalidate()
                    } else {
                        page_indicator.visibility = View.INVISIBLE
                    }
                }

                stopLoadingView()

            }
        })

        // Each new balance rewrites the account text, with the number highlighted in colorAccent
        // between the fixed prefix and suffix.
        mViewModel?.balance?.observe(this@RewardFragment, android.arch.lifecycle.Observer<Int> { integer ->
            //余额：
            //高亮显示
            HighlightTextUtils.setHighlightText(context, tv_account_blance, "余额：", integer.toString(), " 充值币", R.color.colorAccent)
        })
        //点击条目高亮
        mListAdapter?.setOnItemClickListener { adapter, view, position ->
            val rewardRecyclerViewAdapter = adapter as RewardRecyclerViewAdapter
            rewardRecyclerViewAdapter.selectedPosition = position
                var tipPropBean =  rewardRecyclerViewAdapter.getItem(position)
            if (tipPropBean != null) {
                // Taps made before a balance has loaded still move the highlight but are not
                // passed to selectTip.
                if (mViewModel != null && mViewModel?.balance?.value != null) {
                    mViewModel?.selectTip(tipPropBean)
                }
            }
        }
        // Called last so that all observers and the click listener are registered before data
        // arrives.
        mViewModel?.load( mBid)
    }


    companion object {
        /**
         * newInstance writes the argument under this key and onViewCreated reads it back, so both
         * sides use the same key.
         */
        private val KEY_BID = "bid"
        val keyBid: String
            get() = KEY_BID

        fun newInstance(bid: String): RewardFragment {
            val fragment = RewardFragment()
            val args = Bundle()
            args.putString(keyBid, bid)
            fragment.setArguments(args)
            return fragment
        }
    }

}
