/*
 * Tests the catalog repository and the read-time sync against the test backend under Robolectric.
 * Repository results arrive through DataLoadCallback, so each test stores the value in a local
 * variable. TestBackend.await then polls that variable until it is non-null.
 */
package com.galnolix.reader.data

import androidx.work.WorkManager
import com.galnolix.common.util.TimeUtils
import com.galnolix.sugeng.BackendTest
import com.galnolix.sugeng.TestBackend
import com.galnolix.sugeng.model.bean.BookChapter
import com.galnolix.sugeng.model.bean.CatalogList
import com.galnolix.reader.sync.UploadReadTimeWorker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReaderDataTest : BackendTest() {

    /**
     * Loads book 1002's chapter list. onDataNotAvailable leaves the list null, so await keeps
     * polling until onRecordLoaded has stored it.
     */
    private fun catalog(forceUpdate: Boolean): List<BookChapter> {
        var chapters: List<BookChapter>? = null
        BookCatalogRepo.getInstance().loadCatalog(forceUpdate, "1002", object : DataLoadCallback {
            override fun onRecordLoaded(data: Any) {
                @Suppress("UNCHECKED_CAST")
                chapters = data as List<BookChapter>
            }

            override fun onDataNotAvailable() {}
        })
        return TestBackend.await { chapters }
    }

    @Test
    fun catalogComesFromBackendThenFromDatabase() {
        val titles = catalog(true).map { it.title }
        assertEquals(listOf("第一章 旧船", "第二章 起航", "第三章 灯塔"), titles)
        // With the backend stopped, the same forced load must still return the same titles, so
        // they have to come from stored data.
        backend.stop()
        assertEquals(titles, catalog(true).map { it.title })
        // 库里存的目录读不出时，调用方得到"没有数据"，不会一直等
        CatalogList().apply { bid = "1002"; chapters = "[{" }.save()
        var missing = false
        BookCatalogRepo.getInstance().loadCatalog(true, "1002", object : DataLoadCallback {
            override fun onRecordLoaded(data: Any) {}
            override fun onDataNotAvailable() { missing = true }
        })
        // takeIf turns false into null, so await waits until onDataNotAvailable has run.
        TestBackend.await { missing.takeIf { it } }
    }

    @Test
    fun readTimeAddsUpAndIsUploaded() {
        TestBackend.login(backend)
        // Saves 3 and 4 for two books, so the total read back afterwards must be their sum, 7.
        ReadTimeRepo.saveReadTimeToDb(3, "1001", TimeUtils.getNowString())
        ReadTimeRepo.saveReadTimeToDb(4, "1002", TimeUtils.getNowString())
        ReadTimeRepo.uploadReadTimeData()
        // Waits until the unique work named upload_read_time reaches a finished state.
        TestBackend.await {
            WorkManager.getInstance().getWorkInfosForUniqueWork("upload_read_time").get().single().state.takeIf { it.isFinished }
        }
        var today: Any? = null
        ReadTimeRepo.fetchReadTotalTime(object : DataLoadCallback {
            override fun onRecordLoaded(data: Any) {
                today = data
            }

            override fun onDataNotAvailable() {}
        })
        assertEquals(7, TestBackend.await { today })
        // The local total must match the value the backend reports.
        assertEquals(7, ReadTimeRepo.getLocalTotoalReadTime())
    }

    @Test
    fun theAppStartsThePeriodicReadTimeUpload() {
        // Nothing in this test enqueues the work, so the app's startup must already have scheduled
        // it. It must carry only the worker's class name as a tag and must not be finished.
        val work = WorkManager.getInstance().getWorkInfosForUniqueWork("upload_read_time").get().single()
        assertEquals(setOf(UploadReadTimeWorker::class.java.name), work.tags)
        assertFalse(work.state.isFinished)
    }
}
