package com.galnolix.sugeng.view.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.fold.recyclyerview.flexibledivider.FlexibleDividerDecoration
import com.fold.recyclyerview.flexibledivider.HorizontalDividerItemDecoration
import com.galnolix.common.util.ConvertUtils
import com.galnolix.reader.data.ReadingRecordRepo
import com.galnolix.reader.data.ReadingRecordSource
import com.galnolix.reader.data.bean.ReadingRecord
import com.galnolix.sugeng.R
import com.galnolix.sugeng.presenter.ChapterPresenter
import com.galnolix.sugeng.model.api.APIError
import com.galnolix.sugeng.model.bean.BookChapter
import com.galnolix.sugeng.model.bean.BookInfo
import com.galnolix.sugeng.pay.PaymentHelper
import com.galnolix.sugeng.view.actvitity.BookCatalogActivity
import com.galnolix.sugeng.view.adapter.BookCatalogAdapter
import com.galnolix.sugeng.view.base.BaseListFragment
import com.orhanobut.logger.Logger
import java.lang.ref.WeakReference

/**
 * Shows a book's chapter list with a chapter count, a button that flips the order and a highlight
 * on the chapter last read, which is found from the stored reading record.
 */
class BookCatalogFragment : BaseListFragment<Any, ChapterPresenter, BookCatalogAdapter>() {
    /**
     * Holds the adapter built in createAdapter; until that runs, refreshUi does nothing.
     */
    var bookCatalogAdapter: BookCatalogAdapter? = null
    var mBookInfo: BookInfo? = null

    /**
     * Stays false unless arguments are present; when they are but lack the key, createPresenter
     * sets it to true.
     */
    var mNeedShowLock = false

    override fun getItemDecoration(): RecyclerView.ItemDecoration {
        return HorizontalDividerItemDecoration.Builder(context)
                .margin(0, 0)
                .size(ConvertUtils.dp2px(1F))
                .colorResId(R.color.comment_divider).visibilityProvider(object : FlexibleDividerDecoration.VisibilityProvider {
                    override fun shouldHideDivider(position: Int, parent: RecyclerView?): Boolean {
                        // With a header present, the dividers at the first and last adapter
                        // positions are hidden; without a header every divider shows.
                        return mListAdapter.headerLayoutCount > 0 && (position == 0 || position == mListAdapter.itemCount - 1)
                    }
                })
                .build()
    }

    override fun onResume() {
        super.onResume()

        // Runs on each resume so the highlight follows a record that may have changed while
        // another screen was open.
        refreshUi()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mListAdapter.setOnItemClickListener { adapter, _, position ->
            val chapter = adapter.data[position] as BookChapter
            val bookInfo = mBookInfo
            // Without book info the click is ignored.
            if (bookInfo != null) {
                PaymentHelper.openChapter(WeakReference(context), bookInfo, chapter)
            }
        }

        view.findViewById<ImageView>(R.id.btn_reverse).setOnClickListener {
            // Reverses the list in place, so every chapter's index changes and refreshUi must run
            // again to move the highlight and scroll to it.
            mListAdapter.data.reverse()
            mListAdapter.notifyDataSetChanged()
            refreshUi()
        }
    }

    override fun refreshData(data: List<*>?, isRefresh: Boolean, error: APIError?) {
        super.refreshData(data, isRefresh, error)
        if (data != null && data.isNotEmpty()) {
            // The count is the size of the loaded list, so 120 chapters show as "共120章"; an empty
            // or failed load leaves the text unchanged.
            view!!.findViewById<TextView>(R.id.tv_totalCatalog).text = "共${data.size}章"
            refreshUi()
        }
    }

    fun refreshUi() {
        if (bookCatalogAdapter != null) {
            // Asks the repository for this book's record by bid; createPresenter finishes the
            // activity when bid is missing or empty.
            ReadingRecordRepo.getInstance().loadRecord(mBookInfo?.bid!!, object : ReadingRecordSource.GetRecordCallback {
                override fun onRecordLoaded(record: ReadingRecord) {
                    // The callback can arrive after the fragment is detached, so views are touched
                    // only while attached.
                    if (isAttach()) {
                        // For example, when the record's chapterId matches the third chapter,
                        // position is 2; that row is highlighted and scrolled to the top with zero
                        // offset.
                        val position = mListAdapter.data.indexOfFirst { (it as BookChapter).cid == record.chapterId }
                        bookCatalogAdapter?.setCurrentPosition(position)
                        bookCatalogAdapter?.notifyDataSetChanged()
                        (mRecyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
                    }
                }

                // With no stored record, no highlight is set and the list does not scroll.
                override fun onDataNotAvailable() {

                }

            })
        }
    }

    override fun useNormalLoading(): Boolean {
        return false
    }

    override fun isLoadMoreEnable(): Boolean {
        return false
    }

    override fun isSwipeLayoutEnable(): Boolean {
        return false
    }

    override fun createPresenter(): ChapterPresenter? {
        // Reads the book and the lock flag from the arguments; a missing lock key means true.
        val arguments = arguments
        if (arguments != null) {
            mBookInfo = arguments.getParcelable(BookCatalogActivity.bookInfoKey)
            mNeedShowLock = arguments.getBoolean(BookCatalogActivity.showLockKey, true)
            mListAdapter?.setShowLock(mNeedShowLock)
        }
        // A missing book or an empty bid closes the host activity and returns no presenter.
        return if (mBookInfo == null || TextUtils.isEmpty(mBookInfo?.bid)) {
            attachActivity.finish()
            Logger.d("book id空了")
            null
        } else {
            ChapterPresenter(this, mBookInfo?.bid)
        }
    }

    override fun createAdapter(): BookCatalogAdapter {
        // Keeps a typed reference so refreshUi can set the current position.
        bookCatalogAdapter = BookCatalogAdapter(R.layout.rv_book_catalog_item, mNeedShowLock)
        return bookCatalogAdapter!!
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_book_catalog
    }
}
