/*
 * Shows explore cards in a horizontal RecyclerView with card scaling, filled by ExplorePresenter
 * through BaseListFragment, with swipe refresh and load-more both turned off. refreshData routes
 * each presenter result to the error view, to the new data or to the end of the list. It also
 * reveals the list after a short delay when a loading view is up. Card buttons open the reader or
 * add the book to the shelf. Adding posts a BusEvent with code 11, which this fragment also
 * receives and answers by redrawing every card.
 */
package com.galnolix.sugeng.view.fragment

import android.content.Context
import android.support.annotation.Keep
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.LinearSnapHelper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.fold.recyclyerview.BaseRecyclerAdapter
import com.fold.recyclyerview.RecyclerViewHolder
import com.galnolix.common.util.EmptyUtils
import com.galnolix.common.util.StringUtils
import com.galnolix.common.util.ToastUtils
import com.galnolix.reader.reading.ReadActivity
import com.galnolix.sugeng.R
import com.galnolix.sugeng.presenter.ExplorePresenter
import com.galnolix.sugeng.app.user.UserManager as AccountHelper
import com.galnolix.sugeng.event.BusEvent
import com.galnolix.sugeng.event.EventDispatcher
import com.galnolix.sugeng.model.api.APIError
import com.galnolix.sugeng.model.bean.BookInfo
import com.galnolix.sugeng.model.bean.ExploreData
import com.galnolix.sugeng.model.data.BookShelfDataRepo
import com.galnolix.sugeng.view.actvitity.BookDetailActivity
import com.galnolix.sugeng.view.adapter.ExploreAdapter
import com.galnolix.sugeng.view.base.BaseListFragment
import com.galnolix.sugeng.view.common.EventTracker
import com.galnolix.sugeng.view.widget.CardGallery.CardScaleHelper
import com.orhanobut.logger.Logger

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ExploreFragment : BaseListFragment<ExploreData, ExplorePresenter, ExploreAdapter>() {

    private lateinit var mCardScaleHelper: CardScaleHelper
    private var mTotalSwipeOffset: Int = 0
    private val mSnapper = LinearSnapHelper()

    override fun createAdapter(): ExploreAdapter {
        return ExploreAdapter(R.layout.item_explore_card)
    }

    /**
     * The branch order matters. An error wins first, then non-empty data. With empty data and no
     * error, the first page shows the empty view and any later page ends loading. For example, if
     * the first page returns an empty list, the call reaches handleError(null), which shows the
     * "nothing here" message.
     */
    override fun refreshData(newData: MutableList<ExploreData>?, hasNext: Boolean, error: APIError?) {
        // Because isSwipeLayoutEnable returns false, this block is skipped in this fragment.
        if (mSwipeRefreshLayout != null && isSwipeLayoutEnable) {
            mSwipeRefreshLayout.isRefreshing = false
            mSwipeRefreshLayout.isEnabled = true
        }
        // Load-more is switched off before every result is handled, which matches isLoadMoreEnable
        // returning false.
        mListAdapter.setEnableLoadMore(false)
        when {
            error != null -> handleError(error)
            EmptyUtils.isNotEmpty(newData) -> {
                // New data replaces the list only when hasNext is true or nothing is shown yet.
                // For example, if hasNext is false and 5 cards are already showing, newData is not
                // applied and only loadMoreComplete runs.
                if (hasNext || mListAdapter.data == null || mListAdapter.data.isEmpty()) {
                    Logger.t("Fragment").d("newIntent..setNewItems..")
                    mListAdapter.setNewData(newData)
                    mListAdapter.loadMoreComplete()
                    // The scroll is posted so it runs after the RecyclerView has processed the new
                    // data.
                    mRecyclerView.post { mRecyclerView.scrollToPosition(0) }
                } else {
                    Logger.t("Fragment").d("newIntent..notifyDataSetChanged..")
                    mListAdapter.loadMoreComplete()
                }
            }
            // This branch is reached only with a null error and empty data, so handleError
            // receives null.
            mPresenter.isFirstPage()-> handleError(error)
            else ->  mListAdapter.loadMoreEnd()
        }
        if (isShowLoading) {
            // Hiding the loading view and showing the list waits 250 ms after the result arrives.
            mRecyclerView.postDelayed({
                stopLoadingView()
                mRecyclerView.visibility = View.VISIBLE
            },250)
        }
    }

    override fun createPresenter(): ExplorePresenter {
        return ExplorePresenter(this)
    }

    override fun initViews(view: View?) {
        super.initViews(view)
        mCardScaleHelper = CardScaleHelper()
        mCardScaleHelper.setCurrentItemPos(0)
        // The helper starts at card 0 and attaches to mRecyclerView after super.initViews has run.
        mCardScaleHelper.attachToRecyclerView(mRecyclerView)
        mListAdapter.setOnItemChildClickListener(object : BaseRecyclerAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseRecyclerAdapter<Any, RecyclerViewHolder>?, view: View?, position: Int) {
                // dataInfo may be null. The read button still passes dataInfo?.book, which is then
                // null, while the add button skips a null item.
                val dataInfo = adapter?.data?.get(position) as ExploreData?
                when(view?.id) {
                    R.id.btn_read -> {
                        ReadActivity.start(context, dataInfo?.book)
                        EventTracker.track(attachActivity,"EXPLORE_READ")
                    }
                    R.id.btn_add_shelf->{
                        if(dataInfo != null){
                            // The view is cast to TextView because addBookShelf reads and rewrites
                            // the button label.
                            addBookShelf(attachActivity, view as TextView, dataInfo.book)
                        }
                    }
                }
            }
        })
        mListAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseRecyclerAdapter<Any, RecyclerViewHolder>, view: View?, position: Int) {
                // The type check skips any item that is not ExploreData. bid may still be null
                // when passed to BookDetailActivity.
                val bean = adapter.data[position]
                if( bean is ExploreData) {
                    BookDetailActivity.start(context,bean.book?.bid)
                }
            }
        })

    }

    override fun onResume() {
        super.onResume()
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    override fun handleError(error: APIError?) {
        super.handleError(error)
        // The base error view's message is overwritten with the same text for every error,
        // including a null one.
        mErrorView?.findViewById<TextView>(R.id.tv_msg)?.text = "什么都没有，去书库看看"
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    @Keep
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 100)
    fun onEvent(event: BusEvent<*>?) {
        // Reacts only to code 11, the code dispatchLoginEvent posts, and only while attached.
        if (event != null && event.code == 11 && isAttach) {
            // An as-cast to Boolean? throws ClassCastException if a code-11 event carries a
            // non-Boolean payload.
            val result = event.data as Boolean?
            if (result != null && result) {
                // Each card reads again whether its own book is on the shelf.
                mListAdapter.notifyDataSetChanged()
            }
        }
    }

    fun addBookShelf(context: Context, textView: TextView, book: BookInfo) {
        // The button label doubles as the "already added" flag. The same literal is written below
        // and by ExploreAdapter for books already on the shelf.
        if (StringUtils.equals(textView.text.toString(), "已收藏")) {
            ToastUtils.showShort("已收藏")
        } else {
            // The record is saved under the current user's id converted to a string.
            BookShelfDataRepo.getInstance().saveBookShelfRecord(book, AccountHelper.get().userId.toString())
            ToastUtils.showShort("添加成功")
            textView.text = "已收藏"
            EventTracker.track(context,"EXPLORE_ADDFAVORITES")
            // This broadcast is caught by this fragment's own onEvent, which redraws every card.
            dispatchLoginEvent()
        }
    }

    /**
     * Every event it posts carries code 11 and a payload of true.
     */
    fun dispatchLoginEvent() {
        val event = BusEvent<Any>()
        event.code = 11
        event.data = true
        EventDispatcher.getInstance().post(event)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_explore
    }

    /**
     * Returning false disables pull-to-refresh and makes the swipe-layout block in refreshData a
     * no-op.
     */
    override fun isSwipeLayoutEnable(): Boolean {
        return false
    }

    override fun isLoadMoreEnable(): Boolean {
        return false
    }
}
