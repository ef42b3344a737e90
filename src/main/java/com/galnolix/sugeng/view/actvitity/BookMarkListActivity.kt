/*
 * Shows the bookmarks of one book in a vertical list, opens the reader at a bookmark on tap and
 * deletes one on long press. onCreate reads the book id from the launching intent, asks
 * BookMarkViewModel to load that book's bookmarks, and builds the adapter from whatever value the
 * LiveData holds at that moment. Later values reach the list only through the observer registered
 * at the end of onCreate. Deletion runs BookMark.deleteAsync through RxHelper, and DeleteObserver
 * closes the progress indicator that deleteBookMark opened and toasts the outcome.
 */
package com.galnolix.sugeng.view.actvitity

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.fold.recyclyerview.BaseRecyclerAdapter
import com.fold.recyclyerview.RecyclerViewHolder
import com.galnolix.common.util.ToastUtils
import com.galnolix.reader.util.RxHelper
import com.galnolix.reader.data.bean.BookMark
import com.galnolix.reader.reading.ReadActivity
import com.galnolix.sugeng.R
import com.galnolix.sugeng.config.ProgressHelper
import com.galnolix.sugeng.view.base.BaseActivity
import com.galnolix.sugeng.viewmodel.BookMarkViewModel

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class BookMarkListActivity : BaseActivity() {

    companion object {

        val KEY_BOOK_ID = "book_id"

        /**
         * Puts the book id under KEY_BOOK_ID, the same key onCreate reads back, so this is the way
         * the screen gets its id.
         */
        fun start(context: Context, bookId: String) {
            val intent = Intent(context, BookMarkListActivity::class.java)
            intent.putExtra(KEY_BOOK_ID, bookId)
            context.startActivity(intent)
        }
    }

    inner class BookMarkAdapter(data: List<BookMark>?) :
            BaseRecyclerAdapter<BookMark, RecyclerViewHolder>(R.layout.bookmark_list_item, data) {

        override fun convert(viewHolder: RecyclerViewHolder, item: BookMark) {
            viewHolder.setText(R.id.tv_chapter_title, item.chapterName)
            // Fills parapghId into the label's paragraph-number format, so parapghId 12 shows as
            // "第12段".
            viewHolder.setText(R.id.tv_position, "第${item.parapghId}段")
        }
    }

    private lateinit var mAdapter: BookMarkAdapter
    private lateinit var mViewModel: BookMarkViewModel
    private var mBookId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_book_mark_list)
        mBookId = intent.getStringExtra(KEY_BOOK_ID)
        mViewModel = ViewModelProviders.of(this).get(BookMarkViewModel::class.java)
        mViewModel.loadBookMarks(mBookId)
        // The value may still be null here, and the adapter accepts a nullable list. The observer
        // below replaces the adapter's data with each value the LiveData emits.
        val markList: List<BookMark>? = mViewModel.bookMarks.value
        mAdapter = BookMarkAdapter(markList)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.adapter = mAdapter
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseRecyclerAdapter<Any, RecyclerViewHolder>, view: View?, position: Int) {
                // The cast is to a nullable BookMark, so a null entry is passed on to
                // startFromBookMark instead of failing the cast.
                val mark = adapter.data[position] as BookMark?
                ReadActivity.startFromBookMark(this@BookMarkListActivity, mark)
            }
        })
        // A long press removes the bookmark
        mAdapter.setOnItemLongClickListener(object : BaseRecyclerAdapter.OnItemLongClickListener{
            override fun onItemLongClick(adapter: BaseRecyclerAdapter<Any, RecyclerViewHolder>, view: View?, position: Int): Boolean {
                // This cast is non-null, unlike the tap handler's. Returning true marks the long
                // press as handled.
                val mark = adapter.data[position] as BookMark
                deleteBookMark(mark)
                return true
            }
        })
        // The list changes only through this observer, and deleteBookMark does not edit the
        // adapter itself. Passing the activity as owner ties delivery to its lifecycle.
        mViewModel.bookMarks.observe(this, Observer {
            mAdapter.setNewData(it)
        })
    }

    private fun deleteBookMark(mark: BookMark) {
        // The progress indicator shown here is hidden in onSuccess and onError of DeleteObserver.
        ProgressHelper.show()
        BookMark.deleteAsync(mark).compose<Boolean>(RxHelper::toSimpleSingle)
                .subscribe(DeleteObserver())

    }

    /**
     * The class is nested but not inner, so it holds no reference to the activity and uses only
     * static helpers.
     */
    class DeleteObserver: SingleObserver<Boolean> {

        override fun onSubscribe(d: Disposable) {
        }

        /**
         * Both branches hide the progress indicator. Only the toast text differs between a true
         * and a false result.
         */
        override fun onSuccess(isDeleted: Boolean) {
            if (isDeleted) {
                ToastUtils.showShort("删除成功")
                ProgressHelper.hide()
            } else {
                ProgressHelper.hide()
                ToastUtils.showShort("删除失败")
            }
        }

        /**
         * An error hides the progress indicator without showing any toast.
         */
        override fun onError(e: Throwable) {
            ProgressHelper.hide()
        }
    }


}
