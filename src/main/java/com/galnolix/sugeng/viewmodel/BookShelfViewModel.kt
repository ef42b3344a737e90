/*
 * Backs a bookshelf screen with LiveData for the current user's books, total read time, a shelf ad
 * and header metadata. Construction loads books from the DBFlow database, fetches the ad and
 * header over the network, registers change listeners for BookInfo and ReadTimeRecord, and
 * enqueues WorkManager sync jobs. A BookInfo change is debounced through a Handler into loadBooks.
 * loadBooks queries asynchronously, then sorts the books newest-updated first on a background
 * coroutine, parses each book's latest chapter and appends the addBook placeholder. onCleared
 * drops the pending reload and unregisters both listeners.
 */
package com.galnolix.sugeng.viewmodel

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import android.os.Handler
import android.util.Log
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.raizlabs.android.dbflow.runtime.DirectModelNotifier
import com.galnolix.common.util.TimeUtils
import com.galnolix.reader.data.ReadTimeRepo
import com.galnolix.reader.data.bean.ReadTimeRecord
import com.galnolix.sugeng.app.user.UserManager
import com.galnolix.sugeng.config.UrlParamUtils
import com.galnolix.sugeng.model.api.APIManager
import com.galnolix.sugeng.model.bean.BookChapter
import com.galnolix.sugeng.model.bean.BookInfo
import com.galnolix.sugeng.model.bean.BookInfo_Table
import com.galnolix.sugeng.model.bean.BookShelfHeaderMeta
import com.galnolix.sugeng.model.bean.SplashAd
import com.galnolix.sugeng.sync.FetchBookUpdateWorker
import com.galnolix.sugeng.sync.MergeGuestBookWorker
import com.galnolix.sugeng.sync.PullBookShelfWorker
import com.galnolix.sugeng.view.adapter.BookShelfAdapter
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.structure.BaseModel
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction
import java.util.Collections
import java.util.Comparator
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class BookShelfViewModel(context: Application) : AndroidViewModel(context) {

    /**
     * Reloads the book list when a BookInfo model changes; table-level notifications are ignored.
     */
    inner class BookChangeListener : DirectModelNotifier.ModelChangedListener<BookInfo>() {
        override fun onModelChanged(model: BookInfo, action: BaseModel.Action) {
            // Debounce bursts of changes into a single reload
            handler.removeCallbacks(refreshRunnable)
            // Each change cancels the pending reload and reschedules it 30 ms later. For example,
            // ten saves each within 30 ms of the previous one produce a single loadBooks call.
            handler.postDelayed(refreshRunnable, 30)
        }

        override fun onTableChanged(type: Class<*>?, action: BaseModel.Action) {
        }
    }

    /**
     * Refreshes readTime from the local repository whenever a ReadTimeRecord model changes.
     */
    inner class ReadTimeListener : DirectModelNotifier.ModelChangedListener<ReadTimeRecord>() {
        override fun onModelChanged(model: ReadTimeRecord, action: BaseModel.Action) {
            loadReadTimeLocal()
        }

        override fun onTableChanged(type: Class<*>?, action: BaseModel.Action) {

        }

    }

    val bookList = MutableLiveData<List<BookInfo>>()
    /**
     * Set by assembleBookList to true when the assembled list is empty and false otherwise, so it
     * tracks emptiness of the shelf rather than a request in flight.
     */
    val loading = MutableLiveData<Boolean>()
    val readTime = MutableLiveData<Int>()
    val adData = MutableLiveData<SplashAd>()
    val headerMeta = MutableLiveData<BookShelfHeaderMeta>()

    /**
     * Created without a Looper argument, so it posts to the Looper of the thread that constructs
     * this ViewModel.
     */
    private var handler = Handler()
    /**
     * Placeholder entry appended after real books; it gets its bid from BookShelfAdapter.ADD_BOOK
     * in init.
     */
    val addBook = BookInfo()
    private val refreshRunnable = Runnable {
        loadBooks()
    }
    private var bookChangeListener = BookChangeListener()
    private val readTimeListener = ReadTimeListener()
    private val modifyDateComparator: ModifyDateComparator


    init {
        loading.value = false
        readTime.value = 0
        loadBooks()

        loadAd()

        loadHeaderData()
        addBook.bid = BookShelfAdapter.ADD_BOOK.generateBid()
        DirectModelNotifier.get().registerForModelChanges(BookInfo::class.java, bookChangeListener)
        DirectModelNotifier.get().registerForModelChanges(ReadTimeRecord::class.java, readTimeListener)

        scheduleSync()

        modifyDateComparator = ModifyDateComparator()
    }

    /**
     * When logged in, the three requests run as a chain: merge guest books, then pull the shelf,
     * then fetch updates, and each step starts only after the previous one succeeds. This chain is
     * not unique work, so every call enqueues another chain. A guest only fetches updates, under
     * the unique name "pull_book_update" with REPLACE, so a still-pending earlier request is
     * replaced.
     */
    fun scheduleSync() {
        val mergeBookShelf = OneTimeWorkRequest.Builder(MergeGuestBookWorker::class.java)
                .addTag("pull_bookshelf").build()
        val pullBookShelf = OneTimeWorkRequest
                .Builder(PullBookShelfWorker::class.java)
                .addTag("pull_bookshelf")
                .build()
        val fetchBookUpdate = OneTimeWorkRequest
                .Builder(FetchBookUpdateWorker::class.java)
                .addTag("pull_bookshelf")
                .build()
        if (UserManager.getInstance().isLogin) {
            WorkManager.getInstance()
                    .beginWith(mergeBookShelf)
                    .then(pullBookShelf)
                    .then(fetchBookUpdate)
                    .enqueue()
        } else {
            WorkManager.getInstance().beginUniqueWork(
                    "pull_book_update",
                    ExistingWorkPolicy.REPLACE,
                    fetchBookUpdate).enqueue()
        }
    }



    private fun loadAd() {
        // Runs on the main dispatcher and suspends on await. A failure is only logged and leaves
        // adData unchanged.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val adTableData = APIManager
                        .get()
                        .api
                        .fetchBookShelfAdAsync().await()
                adData.value = adTableData
            } catch (e: Exception) {
                Log.d("bookshelf", "load ad fetch $e")
            }
        }
    }

    fun loadBooks() {
        // Selects only rows whose uid equals the current user id as a string. The list arrives
        // through a callback and goes to assembleBookList.
        SQLite.select()
                .from(BookInfo::class.java)
                .where(BookInfo_Table.uid.eq(
                        UserManager.getInstance().getId().toString()))
                .async()
                .queryListResultCallback(
                      { transaction: QueryTransaction<*>, books: MutableList<BookInfo> ->
                          assembleBookList(books)

                       }).execute()

    }

    override fun onCleared() {
        super.onCleared()
        // Passing null removes every pending callback, including a debounced reload, so none can
        // fire after the listeners below are gone.
        handler.removeCallbacksAndMessages(null)
        DirectModelNotifier.get().unregisterForModelChanges(BookInfo::class.java, bookChangeListener)
        DirectModelNotifier.get().unregisterForModelChanges(ReadTimeRecord::class.java, readTimeListener)

    }



    fun loadHeaderData() {
        GlobalScope.launch (Dispatchers.Main) {
            try {
                val data = APIManager
                        .get()
                        .api
                        .fetchBookShelfHeader().await()

                // A logged-in user adopts the server's read time, saves it locally and uses the
                // header unchanged. A guest keeps the server background and link but shows the
                // locally stored total, with the fifth argument 0 and the last true.
                if (UserManager.getInstance().isLogin) {
                    readTime.value = data.readTime
                    ReadTimeRepo.saveTotoalReadTime(data.readTime)
                    headerMeta.value = data
                } else {
                    val totalTime = ReadTimeRepo.getLocalTotoalReadTime()
                    readTime.value = totalTime
                    val result = BookShelfHeaderMeta(false,
                            data.background,
                            data.link,
                            totalTime,
                            0,
                            true)
                    headerMeta.value = result
                }
            } catch (e: Exception) {
                Log.e("wtf", "fetch header failed $e")
                // On any failure the header falls back to empty background and link plus the local
                // total. Its last flag is true only for guests.
                val totalTime = ReadTimeRepo.getLocalTotoalReadTime()
                val headerMeta = BookShelfHeaderMeta(false,
                        "",
                        "", totalTime, 0,
                        !UserManager.getInstance().isLogin)
                this@BookShelfViewModel.headerMeta.value = headerMeta
            }
        }
    }

    private fun assembleBookList(bookList: MutableList<BookInfo>) {
        GlobalScope.launch(Dispatchers.Main) {
            val data = sortedBookListByModifyDateAsync(bookList).await()
            // The placeholder is added only when at least one book exists. For example, 3 books
            // give a list of 4 and loading false, while 0 books give an empty list and loading
            // true.
            if (data.isNotEmpty()) {
                data.add(addBook)
            }
            this@BookShelfViewModel.bookList.value = data
            this@BookShelfViewModel.loading.value = data.isEmpty()
        }
    }



    fun loadReadTimeLocal() {
        GlobalScope.launch(Dispatchers.Main) {
            // GlobalScope.async without a context runs the suspend read on Dispatchers.Default.
            // The result is then assigned on the main dispatcher.
            val totalTime = GlobalScope.async {
                ReadTimeRepo.fetchReadTotalTimeSuspend()
            }.await()
            this@BookShelfViewModel.readTime.value =
                  totalTime
        }
    }

    /**
     * Sorts the caller's list in place and returns that same instance. It also fills latestChapter
     * from each book's lastChapterJson off the main thread.
     */
    private fun sortedBookListByModifyDateAsync(bookList: MutableList<BookInfo>): Deferred<MutableList<BookInfo>> {
        return GlobalScope.async(Dispatchers.Default) {
            Collections.sort(bookList, modifyDateComparator)
            for (book in bookList) {
                book.latestChapter =
                      UrlParamUtils.fromJson(book.lastChapterJson, BookChapter::class.java)
            }
            bookList
        }
    }

    /**
     * Orders books by updated, newest first. A book whose date parses comes before one where
     * string2Date gives null, and null books go last. Two unparseable dates compare as equal, and
     * Collections.sort is stable, so such books keep their query order.
     */
    class ModifyDateComparator : Comparator<BookInfo> {
        override fun compare(o1: BookInfo?, o2: BookInfo?): Int {
            if (o1 != null && o2 != null) {
                val o1Date = TimeUtils.string2Date(o1.updated)
                val o2Date = TimeUtils.string2Date(o2.updated)
                // Comparing o2 to o1 reverses the natural Date order, which gives descending
                // order.
                return if (o1Date != null && o2Date != null) o2Date.compareTo(o1Date) // 降序
                else if (o1Date != null && o2Date == null) -1
                else if (o1Date == null && o2Date != null) 1
                else if (o1Date == null || o2Date == null) 0
                else 0
            } else if (o1 != null && o2 == null) return -1
            else if (o1 == null && o2 != null) return 1

            return 0
        }

    }
}
