/*
 * Shows a list of books for a category in a RecyclerView set up by BaseListFragment, with
 * BookListPresenter2 loading pages and passing each result to refreshData. refreshData chooses
 * between replacing the adapter's rows, redrawing them, or showing the error view. onRefresh
 * resets the error and loading views before the base reload runs. reloadAnQueueRequest delays and
 * merges reload requests through mHandler, onDestroy clears that queue, and tapping a row opens
 * the book's detail screen.
 */
package com.galnolix.sugeng.view.fragment

import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.RecyclerView
import android.view.View
import com.orhanobut.logger.Logger
import com.galnolix.common.util.ConvertUtils
import com.galnolix.common.util.EmptyUtils
import com.galnolix.common.util.ViewUtils
import com.galnolix.sugeng.R
import com.galnolix.sugeng.model.api.APIError
import com.galnolix.sugeng.model.bean.BookInfo
import com.galnolix.sugeng.presenter.BookListPresenter2
import com.galnolix.sugeng.view.actvitity.BookDetailActivity
import com.galnolix.sugeng.view.adapter.BookListAdapter
import com.galnolix.sugeng.view.base.BaseListFragment

class CategoryBookListFragment : BaseListFragment<Any, BookListPresenter2, BookListAdapter>() {

    private var bookListAdapter:BookListAdapter ?= null

    override fun isSwipeLayoutEnable(): Boolean {
        return false
    }

    override fun useNormalLoading(): Boolean {
        return true
    }

    /**
     * The arguments map to left 9dp, top 3dp, right 14dp and bottom 0. includeEdge keeps its false
     * default, so the top value is never applied and rows get only side insets.
     */
    override fun getItemDecoration(): RecyclerView.ItemDecoration {
        return CategoryItemDecoration(ConvertUtils.dp2px(9f), ConvertUtils.dp2px(3f), ConvertUtils.dp2px(14f),
                0)
    }

    /**
     * Adds fixed insets to every item, with the top inset used only when includeEdge is set.
     */
    class CategoryItemDecoration : RecyclerView.ItemDecoration {
        val includeEdge: Boolean
        private val left: Int
        private val right: Int
        private val bottom: Int
        private val top: Int

        constructor(left: Int, top: Int, right: Int, bottom: Int, includeEdge: Boolean = false) {
            this.left = left
            this.top = top
            this.right = right
            this.bottom = bottom
            this.includeEdge = includeEdge
        }

        /**
         * Items that get no top value keep a top inset of 0, since RecyclerView clears outRect
         * before calling this.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // the top offset is only applied to the first item
            if (includeEdge && parent.getChildAdapterPosition(view) == 0) {
                outRect.top = top
            }
            outRect.left = left
            outRect.right = right
            outRect.bottom = bottom
        }
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The clicked row is cast to BookInfo?, so a null entry passes a null bid to
        // BookDetailActivity.start.
        mListAdapter.setOnItemClickListener { adapter, view, position ->
            val book = adapter.data[position] as BookInfo?
            BookDetailActivity.start(context, book?.bid)
        }
    }

    private val mHandler = Handler()
    /**
     * Runs onRefresh only if the fragment is still attached when the delay expires.
     */
    private var mRefreshTask: Runnable? = Runnable {
            if (isAttach()){
                onRefresh()
            }
        }

    override fun onDestroy() {
        super.onDestroy()
        // Passing null removes every pending callback and message, including a queued
        // mRefreshTask.
        mHandler.removeCallbacksAndMessages(null)
        mRefreshTask = null
    }

    override fun onRefresh() {
        super.onRefresh()
        // Hides the error view and shows the plain loading indicator before the base reload.
        ViewUtils.setGone(mErrorView, true)
        ViewUtils.setGone(mNormalLoading, false)
    }

    override fun refreshData(list: List<*>?, reset: Boolean, e: APIError?) {
        Logger.t("Fragment").d("newIntent....")
        if (isShowLoading) {
            stopLoadingView()
        }
        // Skipped in this fragment because isSwipeLayoutEnable returns false.
        if (mSwipeRefreshLayout != null && isSwipeLayoutEnable()) {
            mSwipeRefreshLayout!!.isRefreshing = false
            mSwipeRefreshLayout!!.isEnabled = true
        }
        mListAdapter.setEnableLoadMore(isLoadMoreEnable())
        // With an error and reset false, existing rows stay on screen and only handleError runs.
        if (e != null) {
            // A reload that comes back empty or fails drops the previous filter's books, so the
            // error view (hidden by onRefresh) shows instead.
            if (reset) {
                mListAdapter.setNewData(null)
                ViewUtils.setGone(mErrorView, false)
            }
            handleError(e)
        } else {
            if (EmptyUtils.isNotEmpty(list)) {
                // This branch is for an appended page. The list argument is not given to the
                // adapter; scrolling is stopped and the adapter redraws from its current data.
                if (!reset && (mListAdapter.data != null) && !mListAdapter.data.isEmpty()) {
                    mRecyclerView?.stopScroll()
                    Logger.t("Fragment").d("newIntent..notifyDataSetChanged..")
                    mListAdapter.notifyDataSetChanged()
                    mListAdapter.loadMoreComplete()
                } else {
                    // On a reset, or when the adapter has no rows yet, list replaces the adapter's
                    // data.
                    Logger.t("Fragment").d("newIntent..setNewItems..")
                    mListAdapter.setNewData(list)
                    mListAdapter.loadMoreComplete()
                }
            } else if (mPresenter.isLoadFailed) {
                handleError(e)
            } else {
                // An empty page with no load failure puts load-more into its failed state.
                mListAdapter.loadMoreFail()
            }
        }
    }

    /**
     * Each call cancels the pending refresh and schedules it again 300 ms later. Three calls 100
     * ms apart therefore run onRefresh once, 300 ms after the last call.
     */
    fun reloadAnQueueRequest() {
        mHandler.removeCallbacks(mRefreshTask)
        mHandler.postDelayed(mRefreshTask, 300)
    }

    fun scrollByTop(){
        // The scroll is queued on the RecyclerView 50 ms later instead of running at once.
        mRecyclerView?.postDelayed({ mRecyclerView?.scrollToPosition(0) }, 50)
    }

    override fun createAdapter(): BookListAdapter {
        bookListAdapter = BookListAdapter(R.layout.bookshelf_item)
        // A preload count of 0 makes the adapter request the next page only when the last row is
        // shown.
        bookListAdapter?.setPreLoadNumber(0)
        return bookListAdapter!!
    }

    override fun createPresenter(): BookListPresenter2 {
        return BookListPresenter2(this)
    }

}
