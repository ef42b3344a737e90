/*
 * Drives the reading screens end to end under Robolectric with native graphics, against the test
 * backend. Each test opens a book the way a user would, from the detail screen via start reading.
 * It then turns pages with synthetic taps, drags and keys, and checks the page loader's chapter,
 * page and status. Screens are not started for real: the intent each screen fires is popped with
 * nextStartedActivity and built by hand. The main looper is advanced with idle, and anything
 * asynchronous is polled with TestBackend.await.
 */
package com.galnolix.reader.reading

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import app.reader.settings.ReadSettings
import com.android.internal.view.menu.MenuItemImpl
import base.data.cache.file.BookCataLogUtil
import com.galnolix.reader.data.BookCatalogRepo
import com.galnolix.reader.reading.widget.BasePageLoader
import com.galnolix.reader.reading.widget.BookViewDelegate
import com.galnolix.reader.reading.widget.PageView
import com.galnolix.sugeng.R
import com.galnolix.sugeng.BackendTest
import com.galnolix.sugeng.TestBackend
import com.galnolix.sugeng.app.user.UserManager
import com.galnolix.sugeng.model.bean.BookInfo
import com.galnolix.sugeng.view.actvitity.BookCatalogActivity
import com.galnolix.sugeng.view.actvitity.BookDetailActivity
import com.galnolix.sugeng.view.actvitity.BookMarkListActivity
import com.galnolix.sugeng.view.actvitity.BookNoteListActivity
import com.galnolix.sugeng.view.actvitity.PurchaseActivity
import com.galnolix.sugeng.view.actvitity.ReadLastUiActivity
import com.galnolix.sugeng.view.actvitity.WriteNoteActivity
import com.galnolix.sugeng.view.widget.CustomEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale

/** 书 1001：第 1、2 章免费，第 3 章要购买（用户 1 有书币） */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReadingScreensTest : BackendTest() {
    private val app = RuntimeEnvironment.getApplication()

    init {
        // JUnit creates a new instance for every test, so this clears the shared catalog cache
        // before each one and keeps catalogs from leaking between tests.
        BookCatalogRepo.getInstance().cache.evictAll()
    }

    /**
     * Each call removes one recorded intent, so the calls must match the starts in order.
     */
    private fun started(): Intent = shadowOf(app).nextStartedActivity

    /**
     * Advances the paused main looper by ms and runs the tasks due by then. With 0, it runs only
     * the tasks already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** 像调用方那样打开书的详情，等详情加载完 */
    private fun detail(bid: String): BookDetailActivity {
        BookDetailActivity.start(app, bid)
        // start only records the intent, and the activity is built from it on the next line.
        val screen = Robolectric.buildActivity(BookDetailActivity::class.java, started()).setup().get()
        // A non-empty title is taken as the sign that the detail data has arrived.
        TestBackend.await { screen.findViewById<TextView>(R.id.tv_book_title)?.text?.takeIf { it.isNotEmpty() } }
        return screen
    }

    private fun read(intent: Intent): Pair<ActivityController<ReadActivity>, BasePageLoader> {
        val reader = Robolectric.buildActivity(ReadActivity::class.java, intent).setup()
        val loader = reader.get().mPvPage!!.getPageLoader(null)
        // takeIf yields null until viewStatus is 2, so await keeps polling until then.
        TestBackend.await { loader.takeIf { it.viewStatus == 2 } }
        return reader to loader
    }

    private fun openFromDetail(bid: String = "1001"): Pair<ActivityController<ReadActivity>, BasePageLoader> {
        // The button fires the reader intent, which read() builds.
        detail(bid).findViewById<View>(R.id.btn_start_reading).performClick()
        return read(started())
    }

    /**
     * Dispatches a down and an up at the same point, hold ms apart. 800 ms in selectionMenu
     * exceeds the platform's long-press timeout. idle(400) after the up lets posted work run
     * before any assertion.
     */
    private fun touch(view: View, x: Float, y: Float, hold: Long = 0) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        idle(hold)
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + hold + 20, MotionEvent.ACTION_UP, x, y, 0))
        idle(400)
    }

    /**
     * Taps 10 px from the right edge at mid-height, the region that turns forward.
     */
    private fun nextPage(reader: ReadActivity) = reader.mPvPage!!.let { touch(it, it.width - 10f, it.height / 2f) }

    /** 一次依次经过各 x 的拖动（在页面半高处） */
    private fun drag(view: View, vararg xs: Float) {
        val t = SystemClock.uptimeMillis()
        // All events share one down time and are spaced 20 ms apart. The first is DOWN and the
        // rest are MOVE.
        xs.forEachIndexed { i, x ->
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20L, if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE, x, view.height / 2f, 0))
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + xs.size * 20L, MotionEvent.ACTION_UP, xs.last(), view.height / 2f, 0))
        idle(400)
    }

    /**
     * Joins the current page's line strings so that whole pages can be compared.
     */
    private fun text(loader: BasePageLoader) = loader.pages[loader.pageIndex].lineInfos.joinToString("") { it.lineStr }

    @Test
    fun startReadingOpensTheFirstChapterAndReopensAtTheSamePage() {
        val (reader, loader) = openFromDetail()
        // The file lines with blank lines removed give the expected body. Each line should come
        // back as two U+3000 indent characters, the text with all whitespace removed, and a
        // newline. The page lines after titleLines, minus lines equal to ad, must join to exactly
        // that.
        val file = BookCataLogUtil.chapterFile("1001", "第一章 下山").readLines().filter { it.isNotBlank() }
        assertEquals("1", loader.currentChapterId)
        assertTrue(loader.pages.size > 1 && text(loader).startsWith("第一章 下山"))
        // 整章按顺序分在各页（标题行、广告行除外）
        assertEquals(file.joinToString("") { "\u3000\u3000" + it.replace(Regex("\\s"), "") + "\n" },
                loader.pages.flatMap { it.lineInfos.drop(it.titleLines) }.map { it.lineStr }.filter { it != "ad" }.joinToString(""))

        nextPage(reader.get())
        val page = text(loader)
        // The reader is fully torn down before it is reopened, so the restored page must come from
        // saved progress.
        reader.pause().stop().destroy()
        val (again, reopened) = openFromDetail()
        assertEquals(1, reopened.pageIndex)
        assertEquals(page, text(reopened))
        // 停在第 2 页时视图变高（如旋转），本章只剩一页：停在这一页
        val view = again.get().mPvPage!!
        // The assertion follows at once, so repagination must happen inside this layout call.
        view.layout(0, 0, view.width, view.height * 2)
        assertEquals(1 to 1, reopened.pageCount to reopened.pageNumber)
    }

    @Test
    fun turningCrossesChaptersCancelsAndStopsAtALockedOne() {
        val (reader, loader) = openFromDetail()
        val view = reader.get().mPvPage!!
        // Captures the width and the first chapter's page count before any turn.
        val (w, pages) = view.width to loader.pageCount
        // Drags left and then back right, which must cancel the turn and leave page 0.
        drag(view, w * 0.8f, w * 0.4f, w * 0.6f)
        assertEquals(0, loader.pageIndex)
        // A plain leftward drag completes one forward turn.
        drag(view, w * 0.8f, w * 0.4f)
        assertEquals(1, loader.pageIndex)
        // From page 1, pages - 1 taps step past the last page into chapter index 1.
        repeat(pages - 1) { nextPage(reader.get()) }
        assertEquals(1 to 0, loader.chapterIndex to loader.pageIndex)
        // A tap 10 px from the left edge goes back across the boundary to the previous chapter's
        // last page.
        touch(view, 10f, view.height / 2f)
        assertEquals(0 to pages - 1, loader.chapterIndex to loader.pageIndex)
        // repeat(pages) re-enters chapter index 1, whose page count may differ. The while loop
        // then taps until the loader leaves that chapter or status 2.
        repeat(pages) { nextPage(reader.get()) }
        while (loader.chapterIndex == 1 && loader.viewStatus == 2) nextPage(reader.get())
        assertEquals(8, loader.viewStatus)
        val intent = started()
        // Stopping at the locked chapter must have started the purchase screen for chapter id 3.
        assertEquals(PurchaseActivity::class.java.name, intent.component!!.className)
        assertEquals("3", intent.getStringExtra("book_cid"))
    }

    @Test
    fun settingsDialogChangesPersistAndReflow() {
        val (reader, loader) = openFromDetail()
        // The page count at the default font size is the baseline for the reflow check.
        val before = loader.pageCount
        reader.get().findViewById<View>(R.id.read_tv_setting).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // The count is read straight after the clicks, so the reflow happens without idling.
        repeat(5) { dialog.findViewById<View>(R.id.read_setting_tv_font_plus).performClick() }
        val larger = loader.pageCount
        assertTrue(larger > before)
        dialog.findViewById<View>(R.id.row_spacing3).performClick()
        // The line spacing is read back from the shared ReadSettings instance.
        assertEquals(ReadSettings.LINE_SPACING_3, ReadSettings.getInstance().lineSpacing)
        val pages = loader.pageCount
        reader.pause().stop().destroy()
        // A fresh reader must paginate to the same count, which shows the size and spacing
        // survived the teardown.
        assertEquals(pages, openFromDetail().second.pageCount)
    }

    @Test
    fun volumeKeysTurnPagesOnlyOnceTheMoreSettingsSwitchIsOn() {
        val (reader, loader) = openFromDetail()
        val volumeDown = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)
        // With the switch still off, volume down must not turn the page.
        reader.get().dispatchKeyEvent(volumeDown)
        assertEquals(0, loader.pageIndex)
        reader.get().findViewById<View>(R.id.read_tv_setting).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.read_setting_tv_more).performClick()
        // Builds the more-settings screen from the intent the dialog fired. Its volume row turns
        // the switch on.
        val more = Robolectric.buildActivity(ReaderSettingMoreActivity::class.java, started()).setup().get()
        more.findViewById<View>(R.id.rl_volumeButton_page).performClick()
        reader.get().dispatchKeyEvent(volumeDown)
        // Lets the turn finish before the index is checked.
        idle(400)
        assertEquals(1, loader.pageIndex)
    }

    @Test
    fun turningPastTheLastChapterOpensTheEndOfTheBook() {
        // Taps up to 50 times. Once the last page of chapter index 1 is reached, the remaining
        // iterations return without tapping.
        val (reader, loader) = openFromDetail("1004")
        repeat(50) {
            if (loader.chapterIndex == 1 && loader.pageIndex == loader.pageCount - 1) return@repeat
            nextPage(reader.get())
        }
        // One more forward tap past the end must start ReadLastUiActivity.
        nextPage(reader.get())
        assertEquals(ReadLastUiActivity::class.java.name, started().component!!.className)
    }

    @Test
    fun detailLeftBeforeItsRecommendationsAreShownStaysUsable() {
        val screen = detail("1001")
        // Covers the detail screen with an empty fragment on the back stack and lets 300 ms pass,
        // so the screen is hidden while its data may still be arriving.
        screen.supportFragmentManager.beginTransaction().replace(android.R.id.content, Fragment()).addToBackStack(null).commit()
        screen.supportFragmentManager.executePendingTransactions()
        idle(300)
        // After popping back, the recommendation header must still appear. Each poll idles so that
        // posted work keeps running.
        screen.supportFragmentManager.popBackStackImmediate()
        TestBackend.await { idle(300); screen.findViewById<TextView>(R.id.tv_header)?.text?.takeIf { it == "大家还在看" } }
    }

    @Test
    fun lockedChapterFromTheCatalogIsBoughtAndOpens() {
        // Logs in first, because this test completes a purchase.
        TestBackend.login(backend)
        detail("1001").findViewById<View>(R.id.root_catalog).performClick()
        val catalog = Robolectric.buildActivity(BookCatalogActivity::class.java, started()).setup().get()
        val list = catalog.findViewById<RecyclerView>(R.id.recycler_view)
        // Clicks adapter position 2, the third chapter.
        TestBackend.await { list.findViewHolderForAdapterPosition(2) }.itemView.performClick()
        val purchase = Robolectric.buildActivity(PurchaseActivity::class.java, started()).setup().get()
        // Waits until bottom_fun_container is visible before pressing buy.
        TestBackend.await { purchase.findViewById<View>(R.id.bottom_fun_container).takeIf { it.visibility == View.VISIBLE } }
        purchase.findViewById<View>(R.id.btn_buy).performClick()
        // The reader intent is fired asynchronously after the purchase, so the intent itself is
        // awaited.
        val (_, loader) = read(TestBackend.await { shadowOf(app).nextStartedActivity })
        assertEquals("3", loader.currentChapterId)
        assertTrue(text(loader).startsWith("第三章 集市"))
    }

    @Test
    fun chaptersBoughtTogetherInsideTheReaderOpenOneAfterTheOther() {
        TestBackend.login(backend)
        val (reader, loader) = openFromDetail("1002")
        // Reads chapter 1 until the reader stops on the next chapter, which fires the purchase
        // intent.
        while (loader.currentChapterId == "1" && loader.viewStatus == 2) nextPage(reader.get())
        val purchase = Robolectric.buildActivity(PurchaseActivity::class.java, started()).setup().get()
        val options = purchase.findViewById<RecyclerView>(R.id.recycler_view)
        // Clicks the last option in the list, then waits for its price to appear before buying.
        TestBackend.await { options.findViewHolderForAdapterPosition(options.adapter!!.itemCount - 1) }.itemView.performClick()
        val pay = purchase.findViewById<TextView>(R.id.btn_need_pay_amount)
        TestBackend.await { pay.text.toString().takeIf { it.endsWith("20币") } }  // 全部剩余2章：第 2、3 章
        purchase.findViewById<View>(R.id.btn_buy).performClick()
        // 阅读页重新打开买下的第 2 章，并取来一起买下的第 3 章
        TestBackend.await {
            // Each poll idles 50 ms. The loader must be on chapter id 2 with status 2, and the
            // file for chapter index 2 must already be cached.
            idle(50)
            loader.takeIf { it.currentChapterId == "2" && it.viewStatus == 2 && BookCataLogUtil.isChapterCached("1002", it.chapters!![2].title) }
        }
        // Reading past the end of chapter 2 must enter chapter 3 directly, with no purchase step.
        while (loader.currentChapterId == "2" && loader.viewStatus == 2) nextPage(reader.get())
        assertEquals("3" to 2, loader.currentChapterId to loader.viewStatus)
        assertTrue(text(loader).startsWith("第三章 灯塔"))
    }

    @Test
    fun bookmarkIsListedOpensTheReaderAtItsPageAndIsDeleted() {
        val (reader, loader) = openFromDetail()
        nextPage(reader.get())
        // Bookmarks the second page and keeps its text to check the jump later.
        reader.get().findViewById<View>(R.id.tv_add_bookmark).performClick()
        val page = text(loader)
        // A tap at x 10 goes back to page 0, so that the bookmark jump visibly moves the reader.
        touch(reader.get().mPvPage!!, 10f, 200f)
        assertEquals(0, loader.pageIndex)
        reader.get().findViewById<View>(R.id.tv_bookmark_list).performClick()
        val marks = Robolectric.buildActivity(BookMarkListActivity::class.java, started()).setup().get()
        val list = marks.findViewById<RecyclerView>(R.id.recycler_view)
        val row = TestBackend.await { list.findViewHolderForAdapterPosition(0) }.itemView
        assertEquals("第一章 下山", row.findViewById<TextView>(R.id.tv_chapter_title).text.toString())

        row.performClick()
        // newIntent delivers the bookmark's intent to the existing reader, whose loader must land
        // on page 1 with the same text.
        reader.newIntent(started())
        assertEquals(1 to page, loader.pageIndex to text(loader))
        // 在第二章换大字号后跳回：书签的范围已不在任何一页里，停在第一章开头
        repeat(loader.pageCount) { nextPage(reader.get()) }
        assertEquals(1 to 1, loader.chapterIndex to loader.pageIndex)
        reader.get().findViewById<View>(R.id.read_tv_setting).performClick()
        // Makes the font five steps larger while in chapter index 1, which repaginates before the
        // jump.
        repeat(5) { ShadowDialog.getLatestDialog().findViewById<View>(R.id.read_setting_tv_font_plus).performClick() }
        row.performClick()
        reader.newIntent(started())
        assertEquals(0 to 0, loader.chapterIndex to loader.pageIndex)
        assertTrue(text(loader).startsWith("第一章 下山"))

        // A long press deletes the bookmark. await waits for a toast shown while the list is
        // empty.
        row.performLongClick()
        TestBackend.await { ShadowToast.getTextOfLatestToast()?.takeIf { list.adapter!!.itemCount == 0 } }
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
    }

    /**
     * Reads PageView's private delegate field through reflection, because the tests need its line
     * and note-area data.
     */
    private fun delegate(reader: ReadActivity) = PageView::class.java.getDeclaredField("delegate").apply { isAccessible = true }.get(reader.mPvPage) as BookViewDelegate

    /** 长按正文第二行的第三个字，弹出选区菜单（写想法、分享） */
    private fun selectionMenu(reader: ReadActivity): Menu {
        // Takes character index 2 of line index 1 and presses 1 px inside its top-left corner.
        val char = delegate(reader).getPageLines()[1].content[2]
        touch(reader.mPvPage!!, char.xStart + 1f, char.yStart + 1f, 800)
        // Takes the menu from the latest popup menu that Robolectric recorded.
        return ShadowPopupMenu.getLatestPopupMenu().menu
    }

    @Test
    fun aSelectedPassageIsRenderedForSharingAndTheToolbarSharesTheBook() {
        TestBackend.login(backend)
        val (reader, _) = openFromDetail()
        (selectionMenu(reader.get()).getItem(1) as MenuItemImpl).invoke()  // 分享
        // Invoking the menu item must start BookLongImageActivity.
        val share = Robolectric.buildActivity(BookLongImageActivity::class.java, started()).setup().get()
        val passage = share.findViewById<TextView>(R.id.tv_share_text).text.toString()
        // The passage must be non-empty and appear verbatim in the cached chapter file.
        assertTrue(passage.isNotEmpty() && BookCataLogUtil.chapterFile("1001", "第一章 下山").readText().contains(passage))
        // The info line is a fixed prefix followed by today's date in yyyy-MM-dd format.
        assertEquals("书友小林摘录于" + SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date()), share.findViewById<TextView>(R.id.tv_share_info).text.toString())
        share.findViewById<View>(R.id.btn_share_wechat).performClick()
        // The share button writes an image. The test waits for a non-empty path and checks that
        // the file has bytes.
        assertTrue(File(TestBackend.await { idle(200); share.imagePath?.takeIf { it.isNotEmpty() } }).length() > 0)

        reader.get().findViewById<View>(R.id.iv_share).performClick()
        // The toolbar share icon must open a system chooser.
        assertEquals(Intent.ACTION_CHOOSER, started().action)
    }

    @Test
    fun noteWrittenOnASelectionShowsInTheCountsAndTheParagraphsNotes() {
        TestBackend.login(backend)
        val (reader, _) = openFromDetail()
        val delegate = delegate(reader.get())
        // The line is captured before writing, because its paragraph id keys both the note counts
        // and the note areas.
        val line = delegate.getPageLines()[1]
        selectionMenu(reader.get()).performIdentifierAction(0, 0)  // 写想法
        val write = Robolectric.buildActivity(WriteNoteActivity::class.java, started()).setup().get()
        write.findViewById<CustomEditText>(R.id.custom_edit_text).setText("写得好")
        write.findViewById<View>(R.id.btn_send).performClick()
        // After sending, the note count for that paragraph must become 1.
        assertEquals(1, TestBackend.await { delegate.noteCounts[line.paragphId] }.noteCount)

        // Takes the first area recorded for the paragraph. Tapping its center must open the
        // paragraph's notes.
        val icon = TestBackend.await { delegate.pageAreas[line.paragphId] }.getAreas()[0]
        reader.get().mPvPage!!.clearSelection()  // 写想法时的选区还在，先清掉
        touch(reader.get().mPvPage!!, icon.exactCenterX(), icon.exactCenterY())
        val notes = Robolectric.buildActivity(BookNoteListActivity::class.java, started()).setup().get()
        // The notes list is the view of the screen's first fragment.
        val rows = notes.supportFragmentManager.fragments[0].view as RecyclerView
        assertEquals("写得好", (TestBackend.await { rows.findViewHolderForAdapterPosition(0) }.itemView as TextView).text.toString())
    }

    @Test
    fun addToShelfFromTheReaderPutsTheBookOnTheUsersShelf() {
        TestBackend.login(backend)
        val (reader, _) = openFromDetail()
        reader.get().findViewById<View>(R.id.btn_add_shelf).performClick()
        var shelved: BookInfo? = null
        // hasRecord reports through a callback, so the info is awaited as proof that this user's
        // shelf entry exists.
        BookInfo.hasRecord("1001", UserManager.getInstance().userId.toString()) { _, info -> shelved = info }
        assertNotNull(TestBackend.await { shelved })
        // Pressing back must finish the reader.
        reader.get().onBackPressed()
        assertTrue(reader.get().isFinishing)
    }
}
