/*
 * Drives paging presenters against the backend with a stub list view that queues each answer as
 * (item count, error). next() waits for the next answer while pumping the main looper. The tests
 * check page sizes, the error past the last page, and that pageOffset returns to 0 when a load
 * fails or never starts.
 */
package com.galnolix.sugeng.presenter

import android.content.Context
import android.net.ConnectivityManager
import com.galnolix.sugeng.BackendTest
import com.galnolix.sugeng.TestBackend
import com.galnolix.sugeng.model.api.APIError
import com.galnolix.sugeng.view.base.ListView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.LinkedBlockingQueue

@RunWith(RobolectricTestRunner::class)
class PagedPresenterTest : BackendTest() {
    private val answers = LinkedBlockingQueue<Pair<Int?, APIError?>>()
    private val view = object : ListView<Any> {
        override fun refreshData(data: List<Any>?, refresh: Boolean, error: APIError?) {
            answers.add(data?.size to error)
        }
    }
    // 种子数据里书 1002 有两条评论
    private val presenter = CommentPresenter(view, "1002", 1)

    private fun next() = TestBackend.await { answers.poll() }

    @Test
    fun pagesToTheEnd() {
        presenter.loadData(1, true)
        // Counts cover the whole list: 1 after the first page, 2 after the second, and the third
        // page, past both comments, answers with error code 6.
        assertEquals(1, next().first)
        presenter.loadData(1, false)
        assertEquals(2, next().first)
        presenter.loadData(1, false)
        assertEquals(6, next().second!!.errorCode)
    }

    @Test
    fun offlineAsksNothing() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setActiveNetworkInfo(null)
        presenter.loadData(1, true)
        // This reads with poll() rather than next(), because without a network the error arrives
        // during loadData itself.
        assertEquals(4, answers.poll()!!.second!!.errorCode)
        assertEquals(0, presenter.pageOffset)
    }

    @Test
    fun failedCallWindsOffsetBack() {
        // 未登录：后台回 401 和错误体
        val records = SecondLevelRecordPresenter(view, "1", 1)
        records.loadData(1, true)
        assertEquals("请先登录", next().second!!.errorUserMsg)
        assertEquals(0, records.pageOffset)
    }
}
