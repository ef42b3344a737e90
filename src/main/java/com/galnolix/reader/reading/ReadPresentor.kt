/*
 * Fetches chapter text from the API, writes each chapter to a file in the book's folder, and
 * reports progress to the view. loadChapter starts the requests for a batch on a background
 * thread, then reads the responses on the main thread in the same order, pairing each one with a
 * title taken from a queue. downloadAndOpenChapter does the same for one chapter and then shows
 * it. Each new call cancels the previous job of its kind, and cancelJobs cancels both.
 */
package com.galnolix.reader.reading

import android.text.TextUtils
import android.util.Log
import base.data.cache.file.BookCataLogUtil
import base.data.cache.file.CloseUtils
import com.galnolix.common.util.ToastUtils
import com.galnolix.reader.data.BookCatalogRepo
import com.galnolix.reader.data.DataLoadCallback
import com.galnolix.sugeng.app.user.UserManager
import com.galnolix.sugeng.model.api.APIManager
import com.galnolix.sugeng.model.bean.BookChapter
import com.galnolix.sugeng.model.bean.BookInfo
import com.galnolix.sugeng.view.common.EventTracker
import java.io.BufferedWriter
import java.io.FileWriter
import java.io.IOException
import java.util.ArrayDeque
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody

/**
 * view is nullable, and every call on it is a safe call, so a null view only drops UI updates.
 */
class ReadPresentor(val view: ReadView?) : ReadPresenter() {


    override fun loadChapter(book: BookInfo?, bookChapters: List<BookChapter>?) {
        if (bookChapters != null && book != null) {
            val size = bookChapters.size
            // Only the main-thread reader of the previous batch is cancelled here; the new batch's
            // requests are started independently of it.
            loadJob?.cancel()
            GlobalScope.launch(Dispatchers.Default) {
                // The two lists grow together, so the n-th response is paired with the n-th title
                // polled later. For chapters A (has URL), B (no URL, not logged in) and C (has
                // URL), both hold [A, C].
                val chapterInfos = ArrayList<Deferred<ResponseBody>>(bookChapters.size)
                val titles = ArrayDeque<String>(bookChapters.size)
                // runBlocking holds this Default worker until every request is started and every
                // download-URL lookup has finished, so loadJob is assigned only after the lists
                // are complete.
                runBlocking {
                    for (i in 0 until size) {
                        val chapter = bookChapters[i]
                        if (!TextUtils.isEmpty(chapter.url)) {
                            // The returned Deferred is not awaited here; it is awaited in order by
                            // the main-thread loop.
                            val result = APIManager.get().getApi().getChapterContent(chapter.url)
                            chapterInfos.add(result)
                            titles.add(chapter.title)

                            // The free-chapter event is sent when the request is queued, not after
                            // the content arrives.
                            if (chapter.isFree) {
                                EventTracker.onBookEvent(book.bid, "cdown", chapter.cid)
                            }
                        } else {
                            // Chapters without a URL are fetched only for logged-in users. A URL
                            // the server answers is kept on the chapter, so it opens as readable. If
                            // the lookup throws or returns an empty URL, the chapter is skipped and
                            // neither list grows.
                            if (UserManager.getInstance().isLogin()) {
                                try {
                                    // Awaiting inside the loop runs the lookups one at a time, one
                                    // per chapter without a URL.
                                    val checkAssetResult = APIManager.get().getApi().getBookDownloadUrlAsync(UserManager.getInstance().getUid(), book.bid, chapter.cid).await()
                                    if (!TextUtils.isEmpty(checkAssetResult.downloadUrl)) {
                                        chapter.url = checkAssetResult.downloadUrl
                                        val result = APIManager.get().getApi().getChapterContent(checkAssetResult.downloadUrl)
                                        chapterInfos.add(result)
                                        titles.add(chapter.title)
                                    }
                                } catch (e: java.lang.Exception) {
                                    Log.d("wtf", "request chapter error $e")
                                }
                            }
                        }
                    }
                }
                // Responses are handled on Main so that every view call runs on the UI thread.
                loadJob = GlobalScope.launch(Dispatchers.Main) {
                    var chapterTitle: String? = null
                    for (async in chapterInfos) {
                        val title = titles.poll()
                        try {
                            val response = async.await()
                            // The file is named by the chapter title. showLoading or showError is
                            // called once per chapter, so the view hears from the batch
                            // repeatedly.
                            val saveSuccess = saveChapterContentAsync(book.bid, title, response.string()).await()
                            if (saveSuccess) {
                                view?.showLoading()
                            } else {
                                view?.showError()
                            }
                        } catch (e: Exception) {
                            //当加载第一章发生异常时，显示错误信息
                            chapterTitle = title
                            // Only a failure on the chapter whose title matches the first chapter
                            // shows an error; other failures are skipped and the loop goes on to
                            // the next chapter. A batch cancelled by a newer one shows none.
                            if (isActive && bookChapters.isNotEmpty() && bookChapters[0].title == chapterTitle) {
                                view?.showError()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 加载单章
     */
    override fun downloadAndOpenChapter(book: BookInfo?, chapter: BookChapter?) {
        if (chapter != null && book != null) {
            chapterJob?.cancel()
            if (!TextUtils.isEmpty(chapter.url)) {
                //读取章节内容
                chapterJob = GlobalScope.launch(Dispatchers.Main) {
                    // The request is made before the isActive check, so a job cancelled at this
                    // point has still issued it.
                    val async = APIManager.get().getApi().getChapterContent(chapter.url)
                    val chapterTitle = chapter.title
                    try {
                        if (isActive) {
                            val response = async.await()
                            if (chapter.isFree) {
                                EventTracker.onBookEvent(book.bid, "cdown", chapter.cid)
                            }
                            val success = saveChapterContentAsync(book.bid, chapterTitle, response.string()).await()
                            if (success) {
                                view?.showLoading()
                            } else {
                                view?.showError()
                            }
                            // showChapter runs whether the save succeeded or failed.
                            view?.showChapter(chapter)
                        }
                    } catch (e: Exception) {
                        // A job cancelled by a newer call shows no error.
                        if (isActive) {
                            view?.showError()
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes on the Default dispatcher. FileWriter overwrites any existing file, so null or empty
     * content leaves an empty file and still returns true. Only an IOException yields false. Any
     * other exception fails the Deferred and reaches the caller's await.
     */
    fun saveChapterContentAsync(folderName: String, fileName: String?, content: String?): Deferred<Boolean> = GlobalScope.async(Dispatchers.Default) {
        val chapterFile = BookCataLogUtil.chapterFile(folderName, fileName)
        var writer: BufferedWriter? = null
        try {
            val fileWriter = FileWriter(chapterFile)
            writer = BufferedWriter(fileWriter)
            if (!TextUtils.isEmpty(content)) {
                writer.write(content)
            }
            writer.flush()
        } catch (e: IOException) {
            e.printStackTrace()
            return@async false
        } finally {
            // Runs on every path. It receives null when the FileWriter constructor threw before
            // writer was set.
            CloseUtils.closeIO(writer)
        }
        return@async true
    }

    override fun loadCatalog(bookId: String?) {
        // A null or empty bookId makes no request and gives no callback.
        if (bookId != null && !TextUtils.isEmpty(bookId)) {
            BookCatalogRepo.getInstance().loadCatalog(false, bookId, object : DataLoadCallback {
                override fun onDataNotAvailable() {
                    ToastUtils.showShort("章节加载出错")
                    view?.setCurrentIndex(3)
                }

                override fun onRecordLoaded(data: Any) {
                    // Data that is not a List is ignored. A list is passed to both showChapterList
                    // and appendChapters.
                    if (data is List<*>) {
                        val chapters = data as List<BookChapter>
                        view?.showChapterList(chapters)
                        view?.appendChapters(chapters)
                    }
                }

            })
        }
    }

    /**
     * Each cancelled job stops at its next suspension point. Its catch then sees isActive false,
     * so it shows no error.
     */
    override fun cancelJobs() {
        loadJob?.cancel()
        chapterJob?.cancel()
    }

    /**
     * Holds the main-thread reader of the latest batch; it is set from a Default-dispatcher
     * coroutine.
     */
    private var loadJob : Job? = null
    /**
     * Holds the latest single-chapter job; each downloadAndOpenChapter call with a non-null book
     * and chapter cancels it first.
     */
    private var chapterJob : Job? = null
}
