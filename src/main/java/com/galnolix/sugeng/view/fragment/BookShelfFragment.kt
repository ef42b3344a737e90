/*
 * Bookshelf screen driven by BookShelfViewModel. The fragment binds the adapter, then observes the
 * book list, the loading flag and today's reading time, and pushes each value into the views. The
 * model's addBook entry and the empty text both switch MainActivity to the library tab, and any
 * other row opens the reader. EventBus events with code 1 or 2 reload the books and the header
 * data and schedule a sync.
 */
package com.galnolix.sugeng.view.fragment

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galnolix.reader.reading.ReadActivity
import com.galnolix.sugeng.R
import com.galnolix.sugeng.event.BusEvent
import com.galnolix.sugeng.view.actvitity.MainActivity
import com.galnolix.sugeng.view.adapter.BookShelfAdapter
import com.galnolix.sugeng.view.base.BaseFragment
import com.galnolix.sugeng.viewmodel.BookShelfViewModel
import kotlinx.android.synthetic.main.fragment_book_shelf.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** 书架：当前用户的书（最近更新在前）、今日阅读时长，末项去书城添加书籍 */
class BookShelfFragment : BaseFragment() {
    private val adapter = BookShelfAdapter()
    private lateinit var model: BookShelfViewModel

    override fun inflate(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_book_shelf, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so the model survives configuration changes for as long as the
        // fragment does.
        model = ViewModelProviders.of(this).get(BookShelfViewModel::class.java)
        recycler_view.layoutManager = LinearLayoutManager(context)
        adapter.bindToRecyclerView(recycler_view)
        adapter.setOnItemClickListener { _, _, position ->
            val book = adapter.getItem(position)
            // An identity check: only the exact addBook instance from the model opens the library,
            // even if another item compares equal to it.
            if (book === model.addBook) addBook() else ReadActivity.start(context, book)
        }
        tv_empty.setOnClickListener { addBook() }
        // Each new list from the model replaces the adapter data as a whole.
        model.bookList.observe(this, Observer { adapter.setNewData(it) })
        model.loading.observe(this, Observer { tv_empty.visibility = if (it == true) View.VISIBLE else View.GONE })
        // The value is printed as given, so a null shows as null.
        model.readTime.observe(this, Observer { tv_read_time.text = "今日阅读 $it 分钟" })
    }

    /**
     * Turns on BaseFragment's EventBus registration, so onEvent is delivered on the main thread.
     */
    override fun isRegisterEventBus() = true

    /** 登录（1）、退出（2）后换成当前用户的书架，并同步 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BusEvent<Any>) {
        if (event.code == 1 || event.code == 2) {
            model.loadBooks()
            model.loadHeaderData()
            model.scheduleSync()
        }
    }

    private fun addBook() {
        (activity as? MainActivity)?.selectLibraryTab()
    }

    /** 书架没有要先处理的返回 */
    fun onBackPressed() = false
}
