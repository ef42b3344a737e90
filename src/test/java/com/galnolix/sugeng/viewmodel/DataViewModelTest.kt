/*
 * Tests for BookShelfViewModel built from local shelf records. A guest sees only the books saved
 * under "0", plus an add_book entry at the end and the local read time. Logging in and calling
 * loadBooks switches the list to the user's books. Books with equal update times come out newest
 * first.
 */
package com.galnolix.sugeng.viewmodel

import com.galnolix.reader.data.ReadTimeRepo
import com.galnolix.sugeng.BackendTest
import com.galnolix.sugeng.TestBackend
import com.galnolix.sugeng.model.bean.BookInfo
import com.galnolix.sugeng.model.data.BookShelfDataRepo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DataViewModelTest : BackendTest() {

    @Test
    fun shelfListsOnlyTheUsersBooks() {
        ReadTimeRepo.saveTotoalReadTime(5)
        // Records are saved under "0" and "1", and the guest list must show only 1001 followed by
        // add_book.
        BookShelfDataRepo.getInstance().saveBookShelfRecord(BookInfo().apply { bid = "1001" }, "0")
        BookShelfDataRepo.getInstance().saveBookShelfRecord(BookInfo().apply { bid = "1002" }, "1")
        val shelf = BookShelfViewModel(RuntimeEnvironment.getApplication())
        assertEquals(listOf("1001", "add_book"), TestBackend.await { shelf.bookList.value }.map { it.bid })
        // 游客的书架头显示本地的阅读时长
        assertEquals(5, TestBackend.await { shelf.headerMeta.value }.readTime)
        // After login, loadBooks reloads the shelf. The takeIf below skips the guest list still
        // held, so the wait ends on the new list.
        TestBackend.login(backend)
        shelf.loadBooks()
        assertEquals(listOf("1002", "add_book"), TestBackend.await { shelf.bookList.value?.takeIf { it[0].bid != "1001" } }.map { it.bid })
    }

    @Test
    fun shelfBooksUpdatedAtTheSameTimeAreSortedNewestFirst() {
        // 32 books whose dates cycle through three days by it % 3 + 1, so many share a timestamp.
        // For example, b0 and b3 are both on 2024-01-01.
        repeat(32) { BookShelfDataRepo.getInstance().saveBookShelfRecord(BookInfo().apply { bid = "b$it"; updated = "2024-01-0${it % 3 + 1} 12:00:00" }, "0") }
        val shelf = BookShelfViewModel(RuntimeEnvironment.getApplication())
        // dropLast(1) removes the add_book entry, which always comes last.
        val dates = TestBackend.await { shelf.bookList.value }.dropLast(1).map { it.updated }
        assertEquals(dates.sortedDescending(), dates)
    }
}
