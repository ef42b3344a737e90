package com.galnolix.reader.reading

import android.os.Looper
import android.os.SystemClock
import android.support.v7.app.AppCompatActivity
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import app.reader.settings.ReaderSettingsDialog
import base.data.cache.file.BookCataLogUtil
import com.galnolix.reader.data.BookCatalogRepo
import com.galnolix.reader.reading.widget.BasePageLoader
import com.galnolix.reader.reading.widget.PageView
import com.galnolix.sugeng.R
import com.galnolix.sugeng.BackendTest
import com.galnolix.sugeng.TestBackend
import com.galnolix.sugeng.model.bean.BookChapter
import com.galnolix.sugeng.model.bean.BookInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/** 阅读引擎接在后台替身上，像阅读页那样使用：书 1001 的第 1、2 章免费，第 3 章要购买 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReaderEngineTest : BackendTest() {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val book = BookInfo().apply { bid = "1001" }

    init {
        BookCatalogRepo.getInstance().cache.evictAll()  // 目录的内存缓存跨测试保留，里面是上一个替身的地址
    }

    /** 像 ReadActivity 一样打开书：目录 → 分页器 → 下载缺的章节 → 打开 */
    private fun open(): Pair<PageView, BasePageLoader> {
        val pageView = PageView(activity)
        activity.setContentView(pageView, ViewGroup.LayoutParams(240, 400))
        pageView.layout(0, 0, 240, 400)
        val loader = pageView.getPageLoader(book)
        val presenter = ReadPresentor(object : ReadView {
            override fun showLoading() {
                if (loader.viewStatus == 1) loader.openBook()
            }

            override fun showChapterList(chapters: List<BookChapter>) {
                loader.setChapters(chapters)
                loader.onReady()
            }

            override fun appendChapters(chapters: List<BookChapter>) {}
            override fun showError() = loader.onLoadError()
            override fun showChapter(chapter: BookChapter) = loader.jumpToChapterById(chapter.cid)
            override fun setCurrentIndex(index: Int) = loader.setViewStatus(index)
        })
        loader.setCallback(object : BasePageLoader.PageCallback {
            override fun onChaptersLoaded(list: List<BookChapter>) = presenter.loadChapter(book, list)
            override fun onChapterListLoaded(list: List<BookChapter>) {}
            override fun onChapterChanged(index: Int, cid: String) {}
            override fun onPageSelected(page: Int, isLast: Boolean) {}
            override fun onPageCountChanged(count: Int) {}
        })
        pageView.setTouchListener(Touches())
        presenter.loadCatalog2(book.bid)
        TestBackend.await { loader.takeIf { it.viewStatus == 2 && BookCataLogUtil.isChapterCached("1001", "第二章 杂货铺") } }
        return pageView to loader
    }

    /** 依次经过各 x 的一次触摸（单个 x 即点击） */
    private fun touch(view: PageView, vararg xs: Float) {
        val t = SystemClock.uptimeMillis()
        xs.forEachIndexed { i, x ->
            val action = if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20L, action, x, 200f, 0))
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + xs.size * 20L, MotionEvent.ACTION_UP, xs.last(), 200f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
    }

    private fun text(loader: BasePageLoader) =
        loader.pages.flatMap { it.lineInfos.drop(it.titleLines) }.map { it.lineStr }.filter { it != "ad" }.joinToString("")

    @Test
    fun downloadedChapterIsPaginatedWhole() {
        val (_, loader) = open()
        val file = BookCataLogUtil.chapterFile("1001", "第一章 下山").readLines()
        assertTrue(loader.pages.size > 1)
        assertEquals("第一章 下山 ", loader.pages[0].lineInfos[0].lineStr)
        assertEquals(file.filter { it.isNotBlank() }.joinToString("") { "\u3000\u3000" + it.replace(Regex("\\s"), "") + "\n" }, text(loader))
    }

    @Test
    fun turningCrossesChaptersCancelsAndStopsAtALockedOne() {
        val (view, loader) = open()
        val pages = loader.pageCount
        touch(view, 200f, 100f, 150f)
        assertEquals(0, loader.pageIndex)
        touch(view, 200f, 100f)
        assertEquals(1, loader.pageIndex)
        repeat(pages - 1) { touch(view, 220f) }
        assertEquals(1, loader.chapterIndex)
        assertEquals(0, loader.pageIndex)
        touch(view, 20f)
        assertEquals(0, loader.chapterIndex)
        assertEquals(pages - 1, loader.pageIndex)
        repeat(pages) { touch(view, 220f) }
        while (loader.chapterIndex == 1 && loader.viewStatus == 2) touch(view, 220f)
        assertEquals(8, loader.viewStatus)
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("com.galnolix.sugeng.view.actvitity.PurchaseActivity", intent.component!!.className)
        assertEquals("3", intent.getStringExtra("book_cid"))
    }

    @Test
    fun settingsDialogChangesPersistAndReflow() {
        val (_, loader) = open()
        val before = loader.pageCount
        val dialog = ReaderSettingsDialog(activity, loader)
        dialog.show()
        repeat(5) { dialog.findViewById<ImageView>(R.id.read_setting_tv_font_plus).performClick() }
        val larger = loader.pageCount
        assertTrue(larger > before)
        dialog.findViewById<RadioButton>(R.id.row_spacing3).performClick()
        assertTrue(loader.pageCount > larger)
        assertEquals(loader.pageCount, open().second.pageCount)
    }

    private class Touches : PageView.TouchListener() {
        override fun onTouch(x: Int, y: Int) = true
        override fun onClick(x: Int, y: Int) {}
        override fun center() {}
        override fun onLeftTap(x: Int, y: Int) {}
        override fun onRightTap(x: Int, y: Int) {}
        override fun prePage() {}
        override fun nextPage() {}
        override fun cancelPage() {}
        override fun cancel() {}
        override fun onLongPress(x: Int, y: Int) {}
        override fun onSelectStart(x: Int, y: Int) {}
        override fun onSelectMove(x: Int, y: Int) {}
        override fun onSelectEnd(x: Int, y: Int) {}
        override fun onSelectTouch(x: Int, y: Int, isLongClick: Boolean) = false
    }
}
