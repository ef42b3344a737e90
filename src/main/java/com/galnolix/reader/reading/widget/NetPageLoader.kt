/*
 * Pages a book whose chapters are cached as files on disk, and asks the callback to fetch chapters
 * near the reading position that are not cached yet. The three load and move overrides call the
 * base implementation. Then, depending on viewStatus, they request a neighbouring range through
 * loadChaptersInRange, which filters out cached chapters. After a chapter is paginated,
 * onPagesLoaded pre-paginates the next chapter in a coroutine. onReady either opens the book or
 * starts a purchase for a current chapter that has no url.
 */
package com.galnolix.reader.reading.widget

import android.text.TextUtils
import android.util.Log
import base.data.cache.file.BookCataLogUtil
import com.galnolix.sugeng.config.PrefKeys
import com.galnolix.sugeng.model.bean.BookChapter
import com.galnolix.sugeng.model.bean.BookInfo
import com.galnolix.sugeng.pay.PaymentHelper
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.lang.ref.WeakReference
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class NetPageLoader(pageView: PageView, book: BookInfo) : BasePageLoader(pageView, book) {

    /**
     * 预加载后面的章节
     */
    private fun loadNextChapters() {
        if (callback == null) return

        // Only the single following chapter is requested; at the last chapter next equals
        // chapters.size and nothing is asked for.
        var next = chapterIndex + 1
        if (next >= chapters.size) {
            return
        }

        next = if (next > chapters.size) chapters.size - 1 else next

        loadChaptersInRange(next, next)
    }

    /**
     * 预加载前面的章节
     */
    private fun loadPrevChapters() {
        if (callback == null) return

        var prev = chapterIndex - 1
        prev = if (prev < 0) 0 else prev

        // This requests prev through the current chapter; at index 0 both ends are 0, so only the
        // current chapter is checked.
        loadChaptersInRange(prev, chapterIndex)
    }

    /**
     * 加载范围内的章节
     */
    private fun loadChaptersInRange(_start: Int, _end: Int) {

        var start = _start
        if (start < 0) {
            start = 0
        }

        var end = _end
        // With an empty chapter list, end becomes -1, the loop range 0..-1 is empty and no
        // callback fires.
        if (end >= chapters.size) {
            end = chapters.size - 1
        }

        val willLoadChapters = ArrayList<BookChapter>()
        for (i in start..end) {
            val chapter = chapters[i]
            if (!isChapterAvailable(chapter)) {
                willLoadChapters.add(chapter)
            }
        }

        if (willLoadChapters.isNotEmpty()) {
            callback?.onChaptersLoaded(willLoadChapters)
        }
    }

    /**
     * 加载当前章节附近的章节
     */
    private fun loadAroundCurrent() {
        if (callback == null) return

        val current = chapterIndex
        // The range covers one chapter on each side, clamped to the list: with 5 chapters, index 0
        // gives 0..1 and index 4 gives 3..4.
        var end = current + if (current < chapters.size) 1 else 0
        end = if (end >= chapters.size) chapters.size - 1 else end

        val start = current - if (current != 0) 1 else 0
        loadChaptersInRange(start, end)
    }

    override fun isChapterAvailable(chapter: BookChapter): Boolean {
        if (bookInfo == null) return false
        return BookCataLogUtil.isChapterCached(bookInfo!!.bid, chapter.title)
    }

    fun loadCurrentChapterImpl(): Boolean {
        val result = super.loadCurrentChapter()

        // viewStatus 1 or 2 preloads both neighbours, so after a jump (such as the reload after a
        // purchase) the chapters around it are asked for and get a url the server now answers.
        // A move preloads at 2 only in the direction of travel.
        if (viewStatus == 1 || viewStatus == 2) {
            loadAroundCurrent()
        }

        return result
    }

    fun moveToNextChapterImpl(): Boolean {
        val result = super.moveToNextChapter()

        if (viewStatus == 2) {
            loadNextChapters()
        } else if (viewStatus == 1) {
            loadAroundCurrent()
        }

        return result
    }

    fun moveToPrevChapterImpl(): Boolean {
        val result = super.moveToPrevChapter()

        if (viewStatus == 2) {
            loadPrevChapters()
        } else if (viewStatus == 1) {
            loadAroundCurrent()
        }

        return result
    }

    override fun loadCurrentChapter(): Boolean {
        return loadCurrentChapterImpl()
    }

    override fun moveToNextChapter(): Boolean {
        return moveToNextChapterImpl()
    }

    override fun moveToPrevChapter(): Boolean {
        return moveToPrevChapterImpl()
    }

    override fun onPagesLoaded() {
        val nextChapterIndex = chapterIndex + 1
        if (hasNextChapter() && isChapterAvailable(chapters[nextChapterIndex])) {
            if (loadJob != null) {
                // Cancelling the earlier job keeps only one prefetch running, for the latest
                // position.
                loadJob!!.cancel()
            }
            // 预先分页下一章
            loadJob = GlobalScope.launch(Dispatchers.Main) {
                try {
                    if (isActive) {
                        val nextPages = async {
                            loadChapterPages(nextChapterIndex)
                        }.await()
                        // A job cancelled during loading, or overtaken by another chapter move, does not store its pages.
                        if (isActive && chapterIndex + 1 == nextChapterIndex) {
                            this@NetPageLoader.nextPages = nextPages
                        }
                    }
                } catch (e: Exception) {
                    // Errors, including those from loadChapterPages, are only logged, and
                    // nextPages is left as it was.
                    Log.e("pageloader", "preload exception $e")
                }
            }
        }
    }

    override fun onReady() {
        opened = true

        callback?.onChapterListLoaded(chapters)

        // The book is opened here only when no saved record was restored; an index past the end of
        // the list still calls openBook.
        if (!isRecordRestored) {
            if (chapterIndex < chapters.size) {
                val chapter = chapters[chapterIndex]
                if (TextUtils.isEmpty(chapter.url)) {
                    // A chapter with no url is handed to PaymentHelper.buyChapter, with the
                    // context held weakly, instead of the book being opened.
                    PaymentHelper.buyChapter(WeakReference(context), bookInfo!!, chapter)
                } else {
                    openBook()
                }
            } else {
                openBook()
            }
        }
    }

    override fun openChapterReader(chapter: BookChapter): BufferedReader? {
        val book = bookInfo ?: return null

        val chapterFile = File(PrefKeys.BOOK_DIR + book.bid + File.separator + chapter.title + ".ry")
        if (!chapterFile.exists()) {
            return null
        }
        val reader = FileReader(chapterFile)
        // The caller owns the returned reader and must close it; null means there is no book or no
        // file at the bid and title path.
        return BufferedReader(reader)
    }
}
