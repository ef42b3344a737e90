/*
 * Hosts the book reader. It resolves a BookInfo from the intent extras and gets a BasePageLoader
 * from the PageView. It asks the ReadPresenter for the catalog, and the presenter answers through
 * the ReadView methods (showChapterList, appendChapters, showLoading, showError), which drive the
 * loader. An ElapsedTimer counts reading seconds: whole minutes are added to todayReadMinutes and
 * saved or synced through ReadTimeRepo and ReadTimeSyncTask, page events resume it, and 30 s
 * without one pauses it. onCreate must run initViews, which creates pageController and
 * settingsDialog before their listeners, before startTimers, and onDestroy saves the last session
 * before the timer is released.
 */
package com.galnolix.reader.reading

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.support.annotation.Keep
import android.support.constraint.ConstraintLayout
import android.support.design.widget.BottomSheetDialog
import android.support.v4.content.ContextCompat
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.util.Log
import android.util.SparseArray
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.work.WorkManager
import com.baidu.mobad.feeds.BaiduNative
import com.baidu.mobad.feeds.NativeErrorCode
import com.baidu.mobad.feeds.NativeResponse
import com.baidu.mobad.feeds.RequestParameters
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.fold.dialog.callback.DialogCallback
import com.galnolix.common.ActivityStackManager
import com.galnolix.common.util.Abase
import com.galnolix.common.util.ActivityUtils
import com.galnolix.common.util.CollectionUtils
import com.galnolix.common.util.NetworkUtils
import com.galnolix.common.util.PreferencesUtil
import com.galnolix.common.util.ScreenUtils
import com.galnolix.common.util.TimeUtils
import com.galnolix.common.util.ToastUtils
import com.galnolix.common.widget.RoundTextView
import com.galnolix.reader.ad.AdHelper
import com.galnolix.reader.data.DataLoadCallback
import com.galnolix.reader.data.ReadTimeRepo
import com.galnolix.reader.data.ReadingRecordRepo
import com.galnolix.reader.data.ReadingRecordSource
import com.galnolix.reader.data.bean.BookMark
import com.galnolix.reader.data.bean.BookNoteCount
import com.galnolix.reader.data.bean.ReadingRecord
import com.galnolix.reader.data.bean.UserNote
import com.galnolix.reader.reading.widget.BrightnessObserver
import com.galnolix.reader.reading.widget.BasePageLoader
import com.galnolix.reader.reading.widget.PageView
import com.galnolix.reader.reading.widget.ReadRewardSnackbar
import com.galnolix.reader.sync.ReadTimeSyncTask
import com.galnolix.sugeng.R
import com.galnolix.sugeng.ad.AdManagerHolder
import com.galnolix.sugeng.app.user.UserManager as AccountHelper
import com.galnolix.sugeng.event.BusEvent
import com.galnolix.sugeng.event.ChapterPurchasedEvent
import com.galnolix.sugeng.model.AppDatabase
import com.galnolix.sugeng.model.api.APIError
import com.galnolix.sugeng.model.api.APIManager
import com.galnolix.sugeng.model.api.ResponseResultCallback
import com.galnolix.sugeng.model.bean.BookChapter
import com.galnolix.sugeng.model.bean.BookInfo
import com.galnolix.sugeng.model.bean.ReadTimeSyncResult
import com.galnolix.sugeng.model.data.BookShelfDataRepo
import com.galnolix.sugeng.model.glide.GlideApp
import com.galnolix.sugeng.pay.PaymentHelper
import com.galnolix.sugeng.util.reward.RewardAdLauncher
import com.galnolix.sugeng.util.screen.NotchUtils
import com.galnolix.sugeng.view.actvitity.BookCatalogActivity
import com.galnolix.sugeng.view.actvitity.BookDetailActivity
import com.galnolix.sugeng.view.actvitity.BookMarkListActivity
import com.galnolix.sugeng.view.actvitity.BookNoteListActivity
import com.galnolix.sugeng.view.actvitity.LoginActivity
import com.galnolix.sugeng.view.actvitity.PurchaseActivity
import com.galnolix.sugeng.view.actvitity.WriteNoteActivity
import com.galnolix.sugeng.view.base.BaseActivity
import com.galnolix.sugeng.view.common.CommonHelper
import com.galnolix.sugeng.view.common.EventTracker
import com.galnolix.sugeng.view.common.RewardMonthTicketDialog
import com.galnolix.sugeng.view.widget.HeaderImgDialog
import com.galnolix.sugeng.view.widget.ScaleImageView
import com.raizlabs.android.dbflow.config.FlowManager
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.reader.AdWatchCounter
import app.reader.ElapsedTimer
import app.reader.settings.ReaderSettingsDialog
import app.reader.settings.ReadSettings
import lib.read.core.setting.guide.ReadGuideDialog
import app.reader.util.BrightnessHelper
import app.reader.util.ButtonStyler
import lib.read.core.utils.SystemBarUtils
import lib.read.core.utils.TitleConverter
import okhttp3.ResponseBody
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import retrofit2.Call

class ReadActivity : BaseActivity(), ReadView, View.OnClickListener {
    /**
     * Set to false by checkServerTime when the device date differs from the server date; while
     * false, refreshReadTimer no longer resumes the timer, so counting stays stopped for the rest
     * of this activity.
     */
    private var syncEnabled: Boolean = true
    /**
     * Full-screen preference as last applied; onActivityResult compares it with the stored setting
     * and reruns adjustBottomMenu only when the two differ.
     */
    private var lastFullScreenSetting: Boolean = false
    /**
     * Starts true and is overwritten by the BookInfo.hasRecord result in
     * openReadingPositionByChapter. False makes a back exit show the add-to-shelf dialog and makes
     * toggleMenu slide in the shelf button; saveToShelf sets it back to true.
     */
    private var inShelf: Boolean = true
    /**
     * Acquired with a timeout in onResume and released in onPause, so it is held only while the
     * reader is in the foreground.
     */
    private var wakeLock: PowerManager.WakeLock? = null
    /**
     * Download url from the intent; appendChapters attaches it to the target chapter once and then
     * sets it to null.
     */
    private var downloadUrl: String? = null
    /**
     * Coroutine started by initReaderAsync; onDestroy cancels it so a late book-detail result does
     * not open a position on a destroyed activity.
     */
    private var initJob: Job? = null
    /**
     * May hold only a bid when the reader is opened from a bookmark; initReaderAsync then replaces
     * it with the fetched detail. onNewIntent can also swap it for another book.
     */
    private var bookInfo: BookInfo? = null
    /**
     * Current theme flag, read from ReadSettings in initViews and flipped by the night-mode button
     * or a bus event with code 10.
     */
    private var nightMode: Boolean = false
    @JvmField var mPvPage: PageView? = null
    @JvmField var mTvPageTip: TextView? = null
    @JvmField var readerBottomView: LinearLayout? = null
    @JvmField var mBtnPreChapter: TextView? = null
    @JvmField var mSbChapterProgress: SeekBar? = null
    @JvmField var mBtnNxtChapter: TextView? = null
    @JvmField var mTvCategory: ImageView? = null
    @JvmField var mTvNightMode: ImageView? = null
    @JvmField var mTvSetting: ImageView? = null
    @JvmField var mBtnAddBookMark: TextView? = null
    @JvmField var mBtnBookMarkList: TextView? = null
    @JvmField var mBtnDownloadAll: TextView? = null
    @JvmField var mToolbar: Toolbar? = null
    @JvmField var mRoot: View? = null
    @JvmField var mTopBtnBuy: RoundTextView? = null

    companion object {
        private const val TAG = "ReadActivity"

        /**
         * Request code that onActivityResult matches to reapply the full-screen and navigation-bar
         * state.
         */
        private const val REQUEST_SETTINGS = 1
        /**
         * Intent extra keys, written by the start helpers below and read back in initViews and
         * onNewIntent.
         */
        private const val EXTRA_BOOK_INFO = "book_info"
        private const val EXTRA_CHAPTER_ID = "chapter_id"
        private const val EXTRA_DOWNLOAD_URL = "download_url"
        private const val EXTRA_BOOK_ID = "book_id"
        private const val EXTRA_BOOK_MARK = "book_mark"
        /**
         * Milliseconds given to the two hide animations in initAnimations; the show animations
         * keep the durations from their resources.
         */
        private const val ANIM_DURATION = 200

        /**
         * Public accessors so other screens can build intents with the same keys.
         */
        fun getBookInfoKey(): String = EXTRA_BOOK_INFO

        fun getChapterIdKey(): String = EXTRA_CHAPTER_ID

        fun getDownloadUrlKey(): String = EXTRA_DOWNLOAD_URL

        fun start(context: Context?, bookInfo: BookInfo?) {
            // A null context or book starts nothing.
            if (context == null || bookInfo == null) return
            context.startActivity(Intent(context, ReadActivity::class.java).apply {
                putExtra(getBookInfoKey(), bookInfo)
            })
        }

        /** 阅读页在栈中时由 onNewIntent 跳到书签 */
        fun startFromBookMark(activity: Activity, mark: BookMark?) {
            // Sends only the book id and the mark. When a new instance starts, initViews builds a
            // BookInfo holding just that bid, and initReaderAsync then fetches the full detail
            // because the title is empty.
            if (mark == null) return
            activity.startActivity(Intent(activity, ReadActivity::class.java).putExtra(EXTRA_BOOK_ID, mark.bookId)
                    .putExtra(EXTRA_BOOK_MARK, mark))
        }

        /**
         * An empty chapter id starts nothing. The download url is added only when non-empty, so
         * appendChapters sees null otherwise.
         */
        fun startAtChapter(context: Context?, bookInfo: BookInfo?, chapterId: String, downloadUrl: String? = "") {
            if (context == null || bookInfo == null || TextUtils.isEmpty(chapterId)) return
            context.startActivity(Intent(context, ReadActivity::class.java).apply {
                putExtra(getBookInfoKey(), bookInfo)
                putExtra(getChapterIdKey(), chapterId)
                if (!TextUtils.isEmpty(downloadUrl)) {
                    putExtra(getDownloadUrlKey(), downloadUrl)
                }
            })
        }
    }

    /**
     * Clears the page view's counts before the request so the previous chapter's counts are not
     * shown while it runs. Needs a non-null bookInfo. The result is keyed by paragraph index, so
     * when two entries share an index the later one replaces the earlier.
     */
    private fun loadChapterNoteCounts(chapterNum: String) {
        findViewById<PageView>(R.id.read_pv_page)!!.resetChapterNoteCount()
        APIManager.get().api.getChapterNote(bookInfo!!.bid, chapterNum)
            .enqueue(object : ResponseResultCallback<List<BookNoteCount>>() {

                override fun onSuccess(call: Call<List<BookNoteCount>>, list: List<BookNoteCount>?) {
                    // A null list, or an activity that is finishing or destroyed, leaves the
                    // counts cleared.
                    if (list == null || isDestroyed || isFinishing) return
                    val map = SparseArray<BookNoteCount>()
                    for (count in list) {
                        map.put(count.paraghIndex, count)
                    }
                    findViewById<PageView>(R.id.read_pv_page)?.setChapterNoteCount(map)
                }

                override fun onFail(call: Call<List<BookNoteCount>>, excepiton: APIError) {
                    super.onFail(call, excepiton)
                }

                override fun onResponse204(call: Call<List<BookNoteCount>>) {
                    super.onResponse204(call)
                }
            })
    }

    /**
     * Both outcomes go on to openReadingPositionByChapter. A found record is restored into the
     * loader first, before the catalog is requested, and a missing one leaves the loader as it
     * was.
     */
    private fun loadRecord(bookId: String) {
        ReadingRecordRepo.getInstance().loadRecord(bookId, object : ReadingRecordSource.GetRecordCallback {
            override fun onRecordLoaded(record: ReadingRecord) {
                // The load is asynchronous, so the activity may already be gone when the result
                // arrives.
                if (isDestroyed) return
                pageController?.restoreRecord(record)
                openReadingPositionByChapter()
            }

            override fun onDataNotAvailable() {
                if (isDestroyed) return
                openReadingPositionByChapter()
            }
        })
    }

    /**
     * Receives the server's total for today in minutes. A positive multiple of ten shows the
     * reward snackbar 300 ms later and adopts the value: 20 shows it and sets todayReadMinutes to
     * 20, while 23 only sets the value. Zero or less keeps the local count.
     */
    private val readTimeCallback = object : ReadTimeSyncTask.Callback() {
        override fun onSuccess(result: ReadTimeSyncResult) {
            if (isDestroyed || isFinishing) return

            val resultOnlineTIme = result.today
            if (resultOnlineTIme > 0 && resultOnlineTIme % 10 == 0) {
                // Posted on the activity handler; onDestroy clears that handler's callbacks, so a
                // snackbar still pending at that point never shows.
                handler.postDelayed({
                    ReadRewardSnackbar.show(findViewById<RelativeLayout>(R.id.root), layoutInflater,
                            "今日已阅读 $resultOnlineTIme 分钟获得一个红包", nightMode)
                }, 300)
                todayReadMinutes = resultOnlineTIme
            } else if (resultOnlineTIme > 0) {
                todayReadMinutes = resultOnlineTIme
                Log.d("timer", "read time sync success but not divided by 10 $resultOnlineTIme")
            } else {
                Log.d("timer", "sync failed$todayReadMinutes")
            }
        }

        // A failed sync keeps the locally counted minutes.
        override fun onFailed() {
        }
    }

    /**
     * Start time of the session being counted; set in startTimers and after each successful save,
     * so each stored row carries the time its own minutes began.
     */
    private var readStartTime: String = ""

    /**
     * time is seconds from ElapsedTimer and is cut to whole minutes: 119 s saves 1 minute, and the
     * restart below starts the next count from zero. Under 60 s, or with no bid, nothing is saved
     * and the timer keeps running. The sync task runs only when forceSync is true.
     */
    private fun saveReadTime(forceSync: Boolean, time: Long) {
        val minutes = (time / 60).toInt()
        if (minutes > 0 && bookInfo != null && bookInfo!!.bid != null) {
            // Saves the running daily total (the ticks already counted this session's minutes). The
            // next line stores just this session's minutes against the book and its start time.
            ReadTimeRepo.saveTotoalReadTime(todayReadMinutes)
            ReadTimeRepo.saveReadTimeToDb(minutes, bookInfo!!.bid, readStartTime)
            if (forceSync) {
                ReadTimeSyncTask(readTimeCallback).execute()
            }
            Log.d("timer", " save read time " + minutes + " start at " + readStartTime)
            Log.d("timer", "timer reset ")
            readStartTime = TimeUtils.getNowString()
            // The restart, together with the new start time above, makes the next save count only
            // seconds read after this one.
            ElapsedTimer.obtain().restart()
        } else {
            Log.d("timer", " not valid read time will not reocord $minutes")
        }
    }

    /**
     * A result clears the stored book id, so the upload is made once.
     */
    private fun uploadFreeBook() {
        // buildFreeBookUpload returns null unless a user is logged in and the stored value is
        // non-empty. The request object is built here, and only the awaiting happens in
        // GlobalScope on the main thread. This launch is not kept in initJob, so onDestroy does
        // not cancel it.
        val task = buildFreeBookUpload()
        if (task != null) {
            GlobalScope.launch(Dispatchers.Main) {
                uploadPrivilegeBook(task)
            }
        }
    }

    private fun resetPageStatus() {
        // Status 8 is turned into 2; this runs on every resume and when a purchase event arrives
        // with no data.
        if (pageController != null && pageController!!.getViewStatus() == 8) {
            pageController!!.setViewStatus(2)
        }
    }

    /**
     * The timeout is the settings value in seconds times 1000, so 300 becomes 300000 ms. A new
     * lock object is made on each resume. Any exception is only logged, which leaves wakeLock null
     * and makes releaseWakeLock do nothing.
     */
    private fun acquireWakeLock() {
        try {
            val pm = applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK or PowerManager.ON_AFTER_RELEASE,
                    "com.galnolix.reader::reading")
            wakeLock?.acquire(ReadSettings.getInstance().getWakeLockSeconds() * 1000L)
        } catch (e: Exception) {
            Log.d(TAG, "wake lock acquire exception")
        }
    }

    private fun releaseWakeLock() {
        try {
            if (wakeLock != null) {
                // A timed lock may already have expired; calling release on a lock that is no
                // longer held throws, so the held state is checked first.
                if (wakeLock!!.isHeld) {
                    wakeLock!!.release()
                }
                wakeLock = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onBackExit() {
        // Readers of a book not on the shelf are asked to add it before leaving; the dialog's
        // buttons do the finishing.
        if (inShelf) {
            finish()
        } else {
            showAddShelfDialog()
        }
    }

    /**
     * API 23 and later only. onCreate calls this after initViews, so at start-up its black status
     * bar replaces the color applyTheme set. enterImmersive calls it again each time the menu
     * opens.
     */
    private fun setStatusBarLight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            var flags = window.decorView.systemUiVisibility
            flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            window.decorView.systemUiVisibility = flags
            window.statusBarColor = Color.BLACK
        }
    }

    fun showNativeAds(list: List<NativeResponse>) {
        findViewById<PageView>(R.id.read_pv_page)?.setADData(list)
    }

    /**
     * Last chapter id seen by onChapterChanged. Notes are reloaded and the chapter counter rises
     * only when the id differs from this, not on repeated callbacks for the same chapter.
     */
    private var lastChapterId: String? = null

    /**
     * Called once from onCreate and again whenever onPageSelected reports offset 2; each call
     * makes a fresh request. Results that arrive after destruction are dropped. The feed ad is
     * requested only when AdHelper.isAdEnabled accepts the current book.
     */
    fun loadNativeAd(activity: Activity) {
        val nativeAd = BaiduNative(activity, "YOUR_BAIDU_AD_PLACE_ID", object : BaiduNative.BaiduNativeNetworkListener {
            override fun onNativeLoad(list: List<NativeResponse>?) {
                if (isDestroyed) return
                if (list != null) {
                    showNativeAds(list)
                }
            }

            override fun onNativeFail(code: NativeErrorCode) {
                Log.w(TAG, "onNativeFail reason:" + code.name)
            }
        })
        val requestParameters = RequestParameters.Builder().downloadAppConfirmPolicy(1).build()
        nativeAd.makeRequest(requestParameters)
        if (AdHelper.isAdEnabled(bookInfo)) {
            loadFeedAd("YOUR_TT_FEED_CODE_ID")
        }
    }

    /**
     * Today's total reading minutes. startTimers seeds it from local storage, fetchReadTotalTime
     * and readTimeCallback replace it with remote values, and each full timer minute adds one. The
     * free-time check and the free-end dialog read it.
     */
    private var todayReadMinutes: Int = 0
    /**
     * Target chapter from the intent; appendChapters consumes it once and clears it.
     */
    private var chapterIdExtra: String? = null

    /**
     * onBrightnessChanged compares each changed uri with this one and with the two declared
     * further down.
     */
    private val autoBrightnessUri: Uri = Settings.System.getUriFor("screen_auto_brightness_adj")

    /**
     * The observer is tied to the activity lifecycle. A stored brightness of -1 means no value was
     * saved yet, so the current system brightness is captured into the settings before being
     * applied; a later start reuses that stored value.
     */
    private fun setupBrightness() {
        lifecycle.addObserver(BrightnessObserver(this) { selfChange, uri ->
            onBrightnessChanged(selfChange, uri)
        })

        if (ReadSettings.getInstance().isBrightnessDefault()) {
            BrightnessHelper.useDefaultBrightness(this)
        } else {
            if (ReadSettings.getInstance().getBrightness() == -1) {
                ReadSettings.getInstance().setBrightness(BrightnessHelper.getScreenBrightness(this))
            }
            BrightnessHelper.setBrightness(this, ReadSettings.getInstance().getBrightness())
        }
    }

    private fun onBrightnessChanged(selfChange: Boolean, uri: Uri?) {
        // Changes caused by this app's own writes are ignored.
        if (selfChange) return
        // A mode change is only logged. In manual mode a new system value is copied into the
        // window. In auto mode a change hands the window back to the default so the system level
        // applies.
        if (brightnessModeUri == uri) {
            Log.d(TAG, "亮度模式改变")
        } else if (brightnessUri == uri && !BrightnessHelper.isAutoBrightness(this)) {
            Log.d(TAG, "亮度模式为手动模式 值改变")
            BrightnessHelper.setBrightness(this, BrightnessHelper.getScreenBrightness(this))
        } else if (autoBrightnessUri == uri && BrightnessHelper.isAutoBrightness(this)) {
            Log.d(TAG, "亮度模式为自动模式 值改变")
            BrightnessHelper.useDefaultBrightness(this)
        } else {
            Log.d(TAG, "亮度调整 其他")
        }
    }

    /**
     * Stamps lastRead, then writes the user id and the row inside one database transaction.
     * openReadingPositionByChapter posts this call 350 ms after requesting the catalog, and
     * onDestroy drops it if it is still pending.
     */
    private fun saveBookInfoNow() {
        if (bookInfo == null) return
        bookInfo!!.lastRead = (TimeUtils.getNowString())
        FlowManager.getDatabase(AppDatabase::class.java).executeTransaction {
            bookInfo!!.uid = "" + AccountHelper.get().userId
            bookInfo!!.update()
        }
    }

    /**
     * A locked previous chapter goes straight to prevChapter and leaves the lock to the loader.
     * Otherwise the chapter at index minus one is checked: at index 5 that is chapter 4, which
     * opens if free and is sent to PaymentHelper.buyChapter if not. The WeakReference keeps the
     * payment flow from holding the activity.
     */
    private fun onPrevChapterClick(activity: ReadActivity, v: View) {
        if (activity.pageController == null) {
            return
        }
        if (activity.pageController!!.isPrevChapterLocked()) {
            activity.pageController!!.prevChapter()
        } else if (activity.pageController!!.hasPrevChapter()) {
            val prevIndex = activity.pageController!!.getChapterIndex() - 1
            // The size check keeps prevIndex inside the list before it is read.
            if (activity.pageController!!.getChapters() != null && activity.pageController!!.getChapters()!!.size > prevIndex) {
                val chapter: BookChapter? = activity.pageController!!.getChapters()!![prevIndex]

                if (chapter == null) {
                    return
                }

                if (chapter.isFree()) {
                    activity.pageController!!.prevChapter()
                } else if (activity.bookInfo != null) {
                    PaymentHelper.buyChapter(WeakReference(activity), activity.bookInfo!!, chapter)
                }
            }
        }
    }

    /**
     * Sends one "pv" event each time openReadingPosition runs, and only when a book is known.
     */
    private fun reportPageView() {
        if (bookInfo != null) {
            EventTracker.onBookEvent(bookInfo!!.bid, "pv", null)
        }
    }

    /**
     * A locked next chapter goes straight to nextChapter. Otherwise a following chapter, when one
     * exists, is taken at index plus one and passed with the book to PaymentHelper.buyChapter.
     * getChapters() must be non-null on this path.
     */
    private fun onNextChapterClick(activity: ReadActivity, v: View) {
        if (activity.pageController == null) {
            return
        }

        if (activity.pageController!!.isNextChapterLocked()) {
            activity.pageController!!.nextChapter()
        } else if (activity.pageController!!.hasNextChapter()) {
            val nextIndex = activity.pageController!!.getChapterIndex() + 1
            val chapter: BookChapter? = activity.pageController!!.getChapters()!![nextIndex]

            if (chapter == null) {
                return
            }

            if (activity.bookInfo != null) {
                PaymentHelper.buyChapter(WeakReference(activity), activity.bookInfo!!, chapter)
            }
        }
    }

    /**
     * Reads "dateTime" from the server reply and splits it on spaces, dropping trailing empty
     * parts. Only a value with exactly two parts is checked; its first part is compared with
     * TimeUtils.getTodayString(). A mismatch disables syncing, stops the timer and warns the user.
     * Any parse error is printed, and the timer keeps running.
     */
    private fun checkServerTime() {
        APIManager.get().api.severTime
                .enqueue(object : ResponseResultCallback<ResponseBody>() {
                    override fun onSuccess(call: Call<ResponseBody>, responseBody: ResponseBody?) {
                        if (responseBody == null || isDestroyed) {
                            return
                        }

                        try {
                            val jsonObject = JSONObject(responseBody.string())
                            val server = jsonObject.getString("dateTime")
                            val phoneDate = server.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                            if (phoneDate.size == 2 && !TextUtils.equals(TimeUtils.getTodayString(), phoneDate[0])) {
                                setSyncEnabled(false)
                                ElapsedTimer.obtain().stop()
                                ToastUtils.showLong("系统时间和服务器偏差过大，请校准系统时间")
                                Log.e("timer", "local date is not right")
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
    }

    /**
     * Loaded once, lazily, by initAnimations on the first toggleMenu call.
     */
    private var menuShowAnim: Animation? = null
    private var menuHideAnim: Animation? = null
    private var bottomShowAnim: Animation? = null
    private var bottomHideAnim: Animation? = null

    private fun initAnimations() {
        // Only the first field is tested; all four are always set together below.
        if (menuShowAnim != null) return
        menuShowAnim = AnimationUtils.loadAnimation(this, R.anim.reader_top_in)
        menuHideAnim = AnimationUtils.loadAnimation(this, R.anim.reader_top_out)
        bottomShowAnim = AnimationUtils.loadAnimation(this, R.anim.reader_bottom_in)
        bottomHideAnim = AnimationUtils.loadAnimation(this, R.anim.reader_bottom_out)

        menuHideAnim!!.duration = ANIM_DURATION.toLong()
        bottomHideAnim!!.duration = ANIM_DURATION.toLong()
    }

    /**
     * Colors the status bar, toolbar, bottom menu, buy button, seek bar, reward icon and page tip
     * for the chosen theme. The menu icons are handled separately by updateMenuIcons. onEvent code
     * 10 calls only this method, so there the icons and the loader are not changed.
     */
    @SuppressLint("ResourceType")
    private fun applyTheme(nightMode: Boolean) {
        if (nightMode) {
            window.statusBarColor = Color.parseColor("#0B0C0D")
            findViewById<Toolbar>(R.id.reader_toolbar).setBackgroundColor(Color.parseColor("#0B0C0D"))
            findViewById<View>(R.id.read_ll_bottom_menu).setBackgroundColor(Color.parseColor("#0B0C0D"))
            findViewById<RoundTextView>(R.id.tv_buy).setStrokeColor(ContextCompat.getColor(this, 2131034292))
            findViewById<RoundTextView>(R.id.tv_buy).setTextColor(ContextCompat.getColor(this, 2131034292))

            val thumb = getResources().getDrawable(R.drawable.reader_thumb_night)
            findViewById<SeekBar>(R.id.read_sb_chapter_progress).thumb = thumb
            val progressDrawable = getResources().getDrawable(R.drawable.reader_seek_night)
            // The new progress drawable is given the same bounds as the one it replaces. The day
            // branch below does the same.
            val bounds = findViewById<SeekBar>(R.id.read_sb_chapter_progress)!!.progressDrawable.bounds
            findViewById<SeekBar>(R.id.read_sb_chapter_progress).progressDrawable = progressDrawable
            findViewById<SeekBar>(R.id.read_sb_chapter_progress).progressDrawable.bounds = bounds
            ButtonStyler.setIcon(findViewById<ImageView>(R.id.read_tv_night_mode), R.drawable.ic_day_mode)
            findViewById<ImageView>(R.id.btn_reward).setImageResource(R.drawable.ic_reward_night)
            findViewById<RoundTextView>(R.id.read_tv_page_tip).setTextColor(Color.parseColor("#80FFFFFF"))
            findViewById<RoundTextView>(R.id.read_tv_page_tip).setBackgroundColor(Color.parseColor("#13443d"))
        } else {
            window.statusBarColor = Color.WHITE
            findViewById<Toolbar>(R.id.reader_toolbar).setBackgroundColor(Color.WHITE)
            findViewById<View>(R.id.read_ll_bottom_menu).setBackgroundColor(Color.WHITE)

            val thumb = getResources().getDrawable(R.drawable.reader_thumb_day)
            findViewById<SeekBar>(R.id.read_sb_chapter_progress).thumb = thumb
            val progressDrawable = getResources().getDrawable(R.drawable.reader_seek_day)
            val bounds = findViewById<SeekBar>(R.id.read_sb_chapter_progress)!!.progressDrawable.bounds
            findViewById<SeekBar>(R.id.read_sb_chapter_progress).progressDrawable = progressDrawable
            findViewById<SeekBar>(R.id.read_sb_chapter_progress).progressDrawable.bounds = bounds

            findViewById<RoundTextView>(R.id.tv_buy).setStrokeColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
            findViewById<RoundTextView>(R.id.tv_buy).setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
            findViewById<RoundTextView>(R.id.read_tv_page_tip).setTextColor(Color.WHITE)
            findViewById<RoundTextView>(R.id.read_tv_page_tip).setBackgroundColor(ContextCompat.getColor(this, R.color.reader_page_tip_bg))
            findViewById<ImageView>(R.id.btn_reward).setImageResource(R.drawable.ic_reward_day)
            // Only the day branch clears the color filter on the night-mode icon; the night branch
            // sets its icon through ButtonStyler instead.
            findViewById<ImageView>(R.id.read_tv_night_mode)!!.clearColorFilter()
        }
    }

    private fun openReadingPosition() {
        // Reports the page view before any branch, so even the finishing branch sends it when a
        // book is known.
        reportPageView()
        // A chapter target in the intent skips the saved reading record and goes straight to the
        // catalog; appendChapters later jumps to that chapter.
        if (!TextUtils.isEmpty(intent.getStringExtra(EXTRA_CHAPTER_ID))) {
            openReadingPositionByChapter()
        } else if (bookInfo != null) {
            loadRecord(bookInfo!!.bid)
        } else {
            finish()
        }
    }

    /**
     * Runs on the main dispatcher, so the body starts after the current main-thread work and await
     * suspends without blocking. A failed detail fetch is printed and reading goes on with the
     * bid-only book. The isActive and isDestroyed checks stop late work after onDestroy cancels
     * initJob.
     */
    private fun initReaderAsync() {
        initJob = GlobalScope.launch(Dispatchers.Main) {
            if (bookInfo == null || !isActive) return@launch
            // fetch the book detail first when only the book id is known
            if (TextUtils.isEmpty(bookInfo!!.title)) {
                try {
                    val detail = APIManager.get().api
                            .getBookDetailAsync(bookInfo!!.bid).await()
                    if (detail.book != null) {
                        bookInfo = detail.book
                        // The fetched detail may say the book is free, so the buy button is
                        // checked again and the loader gets the new info.
                        hideBuyIfFree()
                        pageController?.setBookInfo(bookInfo)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (!isDestroyed && isActive) {
                uploadFreeBook()
                openReadingPosition()
            }
        }
    }

    private fun setupReaderToolbar() {
        // Sets the title to empty before the toolbar becomes the action bar. The navigation button
        // follows the same exit path as back.
        findViewById<Toolbar>(R.id.reader_toolbar).title = ""
        setSupportActionBar(findViewById<Toolbar>(R.id.reader_toolbar))
        findViewById<Toolbar>(R.id.reader_toolbar).setNavigationOnClickListener(
                this::onNavigationClick)
    }

    private fun onNavigationClick(view: View?) {
        onBackExit()
    }

    /**
     * Order matters. pageController must exist before setNightMode, initSettingsDialog and
     * initPageListeners, and initSettingsDialog must run before initPageListeners, which uses
     * settingsDialog with !!. initReaderAsync only schedules its body, so the lines after it run
     * first.
     */
    private fun initViews() {
        registerBatteryReceiver()
        setupReaderToolbar()
        adjustBottomMenu()
        setupBrightness()
        showRewardDialogIfNeeded()

        chapterIdExtra = intent.getStringExtra(EXTRA_CHAPTER_ID)
        downloadUrl = intent.getStringExtra(EXTRA_DOWNLOAD_URL)
        // Without a parcelled book, a BookInfo holding just the extra book id is used, as when the
        // reader is started from a bookmark.
        var parcelBook: BookInfo? = intent.getParcelableExtra(EXTRA_BOOK_INFO)
        if (parcelBook == null) {
            val bookIdExtra = intent.getStringExtra(EXTRA_BOOK_ID)
            if (TextUtils.isEmpty(bookIdExtra)) {
                finish()
            }
            parcelBook = BookInfo()
            parcelBook.bid = (bookIdExtra)
        }
        bookInfo = parcelBook
        pageController = findViewById<PageView>(R.id.read_pv_page).getPageLoader(bookInfo!!)
        nightMode = ReadSettings.getInstance().isNightMode()
        updateMenuIcons()
        lastFullScreenSetting = ReadSettings.getInstance().isFullScreen()
        pageController!!.setNightMode(nightMode)
        applyTheme(nightMode)
        initSettingsDialog()
        initPageListeners()

        initReaderAsync()

        hideBuyIfFree()

        requestPermissionIfFree()
    }

    /**
     * Seeds today's minutes from local storage and starts the timer. Every tick at a positive
     * multiple of 60 s adds one minute. When the total reaches 10, 20, 30, 40 or 50, the session
     * is saved, with a server sync if logged in. Guests get the snackbar here; logged-in users get
     * it from readTimeCallback. Example: seeded 9, tick at 60 s gives 10, and 1 minute is saved.
     */
    private fun startTimers() {
        todayReadMinutes = ReadTimeRepo.getLocalTotoalReadTime()
        ElapsedTimer.obtain().start()
        ElapsedTimer.obtain().setListener(object : ElapsedTimer.TickListener {
            override fun onTick(time: Long) {
                if (time % 60 == 0L && time > 0) {
                    val minuteDiff = (time / 60).toInt()
                    setTodayReadMinutes(getTodayReadMinutes() + 1)
                    Log.d("timer", " sum is " + getTodayReadMinutes() + " localReadTimeIn min " + getTodayReadMinutes() + " min " + minuteDiff)

                    // Only the five totals 10 to 50 save from the tick; minutes above 50 are added
                    // to the total but not saved here.
                    if (getTodayReadMinutes() % 10 == 0 && getTodayReadMinutes() <= 50 && getTodayReadMinutes() >= 10) {
                        Log.d("timer", "timer to show snackbar $todayReadMinutes")
                        saveReadTime(AccountHelper.get().isLogin(), time)
                        if (!AccountHelper.get().isLogin()) {
                            ReadRewardSnackbar.show(findViewById<RelativeLayout>(R.id.root),
                                layoutInflater, "今日已阅读 $todayReadMinutes 分钟获得一个红包", nightMode)
                        }
                    }
                }
            }

        })
        readStartTime = TimeUtils.getNowString()
        restartHideTimer()
        // A remote Int total replaces the seeded value when it arrives; onCreate's free-time check
        // has usually already used the local one.
        ReadTimeRepo.fetchReadTotalTime(object : DataLoadCallback {
            override fun onRecordLoaded(record: Any) {
                if (!isDestroyed && record is Int) {
                    todayReadMinutes = record
                }
            }

            override fun onDataNotAvailable() {

            }

        })
        checkServerTime()

    }

    private val brightnessModeUri: Uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE)
    private val brightnessUri: Uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS)

    /**
     * Only without a notch, where hideSystemUi lets the layout draw under the status bar. The
     * toolbar is then moved down by the status bar height. The cast needs the toolbar's parent to
     * be a RelativeLayout.
     */
    private fun adjustToolbarMargin() {
        if (fullScreen) {
            val toolbarLp = findViewById<Toolbar>(R.id.reader_toolbar).layoutParams as RelativeLayout.LayoutParams

            toolbarLp.topMargin = ScreenUtils.getStatusBarHeight()
            findViewById<Toolbar>(R.id.reader_toolbar).layoutParams = (toolbarLp)
        }
    }

    /**
     * Registered in initViews and unregistered in onDestroy. ACTION_BATTERY_CHANGED is a sticky
     * broadcast, so the current level arrives as soon as the receiver is registered, and a missing
     * level reads as 0. The minute tick asks the loader to redraw when needed.
     */
    private val batteryReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.getAction() == Intent.ACTION_BATTERY_CHANGED) {
                val level = intent.getIntExtra("level", 0)
                pageController?.setScrollOffset(level)
            } else if (Intent.ACTION_TIME_TICK == intent.getAction()) {
                pageController?.redrawIfNeeded()
            }
        }
    }

    private fun registerBatteryReceiver() {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_BATTERY_CHANGED)
        filter.addAction(Intent.ACTION_TIME_TICK)
        registerReceiver(batteryReceiver, filter)
    }

    /**
     * Returns a request only when a user is logged in and the stored "clip_free_book" value is
     * non-empty; otherwise it returns null. The async call returns its Deferred without waiting.
     */
    private fun buildFreeBookUpload(): Deferred<ResponseBody>? {
        val remoteError = PreferencesUtil.get("clip_free_book", "")
        if (AccountHelper.get().isLogin() && !TextUtils.isEmpty(remoteError)) {
            return APIManager.get().api.uploadUserPriviligeBookAsync(remoteError!!)
        }
        return null
    }

    /**
     * INVISIBLE keeps the button's space in the layout. No code here makes it visible again once
     * hidden.
     */
    private fun hideBuyIfFree() {
        if (bookInfo?.free == true) {
            findViewById<RoundTextView>(R.id.tv_buy).visibility = View.INVISIBLE
        }
    }

    /**
     * The ad manager's permission request is made only for books marked free.
     */
    private fun requestPermissionIfFree() {
        if (bookInfo?.free == true) {
            AdManagerHolder.getInstance(this).requestPermissionIfNecessary(this)
        }
    }

    /**
     * The free-end dialog, kept so onActivityResult can close it after a watched reward ad.
     */
    private var adDialog: HeaderImgDialog? = null

    private fun exitWithAdToast(success: Boolean) {
        // The goodbye toast appears only for the ad-result exit; both paths finish the activity.
        if (success) {
            ToastUtils.showLong("广告后更精彩 再见")
        }
        finish()
    }

    /**
     * Schedules the system UI to hide again, then closes the menu if it is showing, or else the
     * settings dialog. Returns true when something was closed. The touch listener, the more-menu
     * dismissal and a regained window focus all call it; settingsDialog must already exist.
     */
    fun handleBackTap(): Boolean {
        scheduleHideChrome()
        if (findViewById<Toolbar>(R.id.reader_toolbar).visibility == View.VISIBLE) {
            toggleMenu(true)
            return true
        }
        if (settingsDialog!!.isShowing) {
            settingsDialog!!.dismiss()
            return true
        }
        return false
    }

    private fun showAddShelfDialog() {
        // The confirm button saves the book and finishes only when a book is known; the cancel
        // button finishes without saving.
        val builder = HeaderImgDialog.Builder(supportFragmentManager)
        builder.setTitle("喜欢就收藏?")
        builder.setCancelTxt("不加入")
        builder.setConfirmTxt("加入收藏")
        builder.setConfirmListener(object : DialogCallback() {
            override fun onConfirm() {
                if (bookInfo != null) {
                    saveToShelf()
                    finish()
                }
            }
        })
        builder.setCancelListener(object : DialogCallback() {
            override fun onConfirm() {
                finish()
            }
        })
        builder.build()
    }

    private fun showFreeEndDialog() {
        // The label is 30 minutes for any total below 60 and 60 from 60 up, so 45 shows 30 and 75
        // shows 60.
        val minutes = if (todayReadMinutes in 30..59) {
            30
        } else if (todayReadMinutes < 60) {
            30
        } else {
            60
        }
        ToastUtils.showLong("广告之后，更精彩")
        val builder = HeaderImgDialog.Builder(supportFragmentManager)
        builder.setDesc("已经免费阅读${minutes}分种")
        builder.setCancelTxt("退出")
        builder.setConfirmTxt("继续")
        // Stays open while the ad plays; the ad's result closes it.
        builder.setDismissByDefault(false)
        builder.setCancelListener(object : DialogCallback() {
            override fun onConfirm() {
                exitWithAdToast(false)
            }
        })
        // The continue button starts the reward ad; its result comes back through onActivityResult
        // under RewardAdLauncher.REQUEST_CODE.
        builder.setConfirmListener(object : DialogCallback() {
            override fun onConfirm() {
                AdHelper.showRewardAd(this@ReadActivity)
            }
        })
        // Closing the dialog from outside exits only if the free time is still used up for today's
        // minutes.
        builder.setOutCloseListener(object : HeaderImgDialog.DialogOutCloseListener {
            override fun onOutClose(dialog: DialogInterface?) {
                if (AdHelper.isFreeTimeUp(getTodayReadMinutes())) {
                    exitWithAdToast(false)
                }
            }
        })
        adDialog = builder.build()
    }

    /**
     * Setting and night-mode icons follow nightMode; adjustBottomMenu and the night-mode button
     * call this.
     */
    fun updateMenuIcons() {
        if (nightMode) {
            findViewById<ImageView>(R.id.read_tv_setting).setImageResource(R.drawable.ic_setting_night)
            findViewById<ImageView>(R.id.read_tv_night_mode)!!.setImageResource(R.drawable.ic_day_mode)
        } else {
            findViewById<ImageView>(R.id.read_tv_setting).setImageResource(R.drawable.ic_setting_day)
            findViewById<ImageView>(R.id.read_tv_night_mode)!!.setImageResource(R.drawable.ic_night_mode)
        }
    }

    /**
     * Created by initSettingsDialog with the page loader; handleBackTap and onBackPressed use it
     * with !!, so they rely on initViews having run.
     */
    private var settingsDialog: ReaderSettingsDialog? = null


    /**
     * The ReadView callbacks below are called by the presenter, and each one does nothing before
     * the loader exists or after onDestroy clears it.
     */
    override fun setCurrentIndex(status: Int) {
        pageController?.setViewStatus(status)
    }

    override fun showChapter(targetChapter: BookChapter) {
        pageController?.jumpToChapterById(targetChapter.cid)
    }

    override fun showError() {
        if (pageController == null) {
            return
        }
        // Only statuses 1 and 3 pass the error on; in any other status the error is ignored.
        if (pageController!!.getViewStatus() == 1 || pageController!!.getViewStatus() == 3) {
            pageController!!.onLoadError()
        }
    }

    override fun showChapterList(bookChapterList: List<BookChapter>) {
        if (pageController == null) {
            return
        }
        // The chapters are set before the book info, and onReady runs last, after both are in
        // place.
        pageController!!.setChapters(bookChapterList)
        pageController!!.setBookInfo(bookInfo)
        pageController!!.onReady()
    }

    /**
     * Without a target chapter nothing happens. With a download url, the matching chapter gets
     * that url and is opened whether free or not. Without one, it opens only if it is found and
     * free. Both extras are cleared afterwards, so later calls return at once.
     */
    override fun appendChapters(bookChapterList: List<BookChapter>) {
        if (TextUtils.isEmpty(chapterIdExtra)) {
            return
        }
        if (!TextUtils.isEmpty(downloadUrl)) {
            for (chapter in bookChapterList) {
                if (TextUtils.equals(chapter.cid, chapterIdExtra)) {
                    chapter.url = downloadUrl
                    break
                }
            }
            pageController?.jumpToChapterById(chapterIdExtra!!)
        } else {
            // without a download url only a free chapter can be opened directly
            val chapter = bookChapterList.firstOrNull { TextUtils.equals(it.cid, chapterIdExtra) }
            if (chapter != null && chapter.isFree()) {
                pageController?.jumpToChapterById(chapterIdExtra!!)
            }
        }
        chapterIdExtra = null
        downloadUrl = null
    }

    override fun showLoading() {
        if (pageController == null) {
            return
        }
        // Opens the book only in status 1; any other status is left alone.
        if (pageController!!.getViewStatus() == 1) {
            pageController!!.openBook()
        }
    }

    /**
     * Wires the loader callback, seek bar, touch, note and share listeners, and the menu buttons.
     * It needs pageController and settingsDialog to be set first.
     */
    protected fun initPageListeners() {
        pageController!!.setCallback(object : BasePageLoader.PageCallback {

            override fun onPageSelected(vScrollOffset: Int, isScrolling: Boolean) {
                if (findViewById<SeekBar>(R.id.read_sb_chapter_progress) != null) {
                    // The seek bar update is posted to the bar so it runs after the current UI
                    // work.
                    findViewById<SeekBar>(R.id.read_sb_chapter_progress)!!.post {
                        setProgressStatic(this@ReadActivity, vScrollOffset)
                    }
                }

                // Offset 2 triggers a new ad request; every page event resumes the read timer and
                // restarts the 30 s pause delay.
                if (vScrollOffset == 2) {
                    loadNativeAd(this@ReadActivity)
                }
                refreshReadTimer()
            }

            // Colors and enables the chapter buttons from the loader. A chapter id that differs
            // from the last one reloads note counts, loads user notes when logged in, and raises
            // the chapter counter, which is saved through AdHelper; the same id twice changes
            // nothing.
            override fun onChapterChanged(index: Int, curChapterId: String) {
                val pageLoader = pageController

                if (pageLoader != null) {
                    if (pageLoader.hasNextChapter()) {
                        findViewById<TextView>(R.id.btn_nxt_chapter)!!.setTextColor(resources.getColor(R.color.text_primary))
                    } else {
                        findViewById<TextView>(R.id.btn_nxt_chapter)!!.setTextColor(resources.getColor(R.color.text_disabled))
                    }

                    if (pageLoader.hasPrevChapter()) {
                        findViewById<TextView>(R.id.btn_pre_chapter)!!.setTextColor(resources.getColor(R.color.text_primary))
                    } else {
                        findViewById<TextView>(R.id.btn_pre_chapter)!!.setTextColor(resources.getColor(R.color.text_disabled))
                    }

                    findViewById<TextView>(R.id.btn_nxt_chapter)!!.isEnabled = (pageLoader.hasNextChapter())
                    findViewById<TextView>(R.id.btn_pre_chapter)!!.isEnabled = (pageLoader.hasPrevChapter())

                    if (!TextUtils.equals(curChapterId, getLastChapterId())) {
                        loadChapterNoteCounts(curChapterId)
                        if (AccountHelper.get().isLogin()) {
                            loadUserNotes(curChapterId)
                        }
                        setChapterSwitchCount(getChapterSwitchCount() + 1)
                        AdHelper.saveChapterCount(getChapterSwitchCount())
                    }
                    setLastChapterId(curChapterId)
                }
            }

            override fun onChaptersLoaded(list: List<BookChapter>) {
                // Hands the list to the presenter and hides the page tip.
                presenter.loadChapter(bookInfo, list)
                findViewById<RoundTextView>(R.id.read_tv_page_tip)!!.setVisibility(View.GONE)
            }

            override fun onChapterListLoaded(list: List<BookChapter>) {
                // Converts every title in place with the page view's context; an empty or null
                // list is skipped.
                if (CollectionUtils.isNotEmpty(list)) {
                    for (bean in list) {
                        bean.title = TitleConverter.convert(bean.title, findViewById<PageView>(R.id.read_pv_page)!!.context)
                    }
                }
            }

            override fun onPageCountChanged(chapterSize: Int) {
                if (findViewById<SeekBar>(R.id.read_sb_chapter_progress) != null && pageController != null) {
                    // Pages map to positions 0 to size minus 1, so 12 pages give max 11 and 0
                    // pages give max 0. The bar is enabled unless the loader is in status 1 or 3.
                    findViewById<SeekBar>(R.id.read_sb_chapter_progress).max = (Math.max(0, chapterSize - 1))
                    findViewById<SeekBar>(R.id.read_sb_chapter_progress).progress = (0)
                    findViewById<SeekBar>(R.id.read_sb_chapter_progress).isEnabled =
                            (pageController!!.getViewStatus() != 1 && pageController!!.getViewStatus() != 3)
                }

            }

            private fun setProgressStatic(mActivity: ReadActivity, vScrollOffset: Int) {
                if (mActivity.findViewById<SeekBar>(R.id.read_sb_chapter_progress) != null) {
                    mActivity.findViewById<SeekBar>(R.id.read_sb_chapter_progress)!!.progress = (vScrollOffset)
                }
            }
        })

        findViewById<SeekBar>(R.id.read_sb_chapter_progress)!!
                .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(seekBar: SeekBar, seekValue: Int, isTouchScroll: Boolean) {
                        // The tip shows a 1-based position only while the bottom menu is visible:
                        // progress 4 with max 11 reads "5/12".
                        if (View.VISIBLE == findViewById<View>(R.id.read_ll_bottom_menu)!!.visibility) {
                            findViewById<RoundTextView>(R.id.read_tv_page_tip)!!.setText((seekValue + 1).toString() + "/" + (findViewById<SeekBar>(R.id.read_sb_chapter_progress)!!.max + 1))
                            findViewById<RoundTextView>(R.id.read_tv_page_tip)!!.setVisibility(View.VISIBLE)
                        }
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar) {}

                    override fun onStopTrackingTouch(seekBar: SeekBar) {
                        val desProgress = findViewById<SeekBar>(R.id.read_sb_chapter_progress)!!.progress

                        // Jumps only when the chosen page differs from the loader's current page,
                        // then hides the tip.
                        if (desProgress != pageController!!.getPageIndex()) {
                            pageController!!.jumpToPage(desProgress)
                        }
                        findViewById<RoundTextView>(R.id.read_tv_page_tip)!!.setVisibility(View.GONE)
                    }

                })


        findViewById<PageView>(R.id.read_pv_page)!!.setTouchListener(object : PageView.TouchListener() {
            override fun prePage() {}

            override fun onSelectStart(x: Int, y: Int) {

            }

            override fun cancel() {}

            override fun onClick(x: Int, y: Int) {
                // retry loading after a load error
                if (pageController != null && pageController!!.getViewStatus() == 3) {
                    if (NetworkUtils.isConnected()) {
                        openReadingPositionByChapter()
                    } else {
                        ToastUtils.showShort("请检查网络")
                    }
                }
            }

            override fun center() {
                // A center tap toggles the menu unless text is being selected.
                if (!findViewById<PageView>(R.id.read_pv_page)!!.isSelecting()) {
                    toggleMenu(true)
                    EventTracker.track(Abase.getContext(), "READER_MENU")
                }
            }

            override fun onLeftTap(x: Int, y: Int) {

            }

            override fun onRightTap(x: Int, y: Int) {

            }

            override fun onTouch(x: Int, y: Int): Boolean {
                val pageCtl: BasePageLoader? = pageController
                pageCtl?.let {
                    // On an ad page, a touch inside the visible bounds of ad_root clicks the ad
                    // and is consumed.
                    if (pageCtl.isCurrentAdPage()) {
                        // a tap on the ad page inside the ad area goes to the ad
                        val adRect = Rect()
                        findViewById<ConstraintLayout>(R.id.ad_root)?.getGlobalVisibleRect(adRect)
                        if (adRect.contains(x, y)) {
                            findViewById<ConstraintLayout>(R.id.ad_root)?.performClick()
                            return true
                        }
                    }
                }
                // A touch that closed the menu or settings returns false; if nothing was closed it
                // returns true.
                return !handleBackTap()
            }

            override fun onSelectMove(x: Int, y: Int) {

            }

            override fun onSelectEnd(x: Int, y: Int) {

            }

            override fun onSelectTouch(x: Int, y: Int, isLongClick: Boolean): Boolean {
                return false
            }

            override fun onLongPress(x: Int, y: Int) {

            }

            override fun nextPage() {

            }

            override fun cancelPage() {
            }

        })

        findViewById<PageView>(R.id.read_pv_page)!!.setBookNoteClickListener(object : PageView.OnBookNoteClickListener() {
            override fun onBookNoteClick(selection: PageView.PageSelection, editFlag: Int) {
                if (findViewById<PageView>(R.id.read_pv_page) != null) {
                    // Flag 10101 opens note writing with the selected text and its positions, flag
                    // 10102 opens the note list for the selection, and any other flag is ignored.
                    // Both branches need bookInfo and a current chapter id.
                    if (editFlag == 10101) {
                        val bid = bookInfo!!.bid
                        val chapterId = pageController!!.getCurrentChapterId()
                        WriteNoteActivity.startActivity(this@ReadActivity, bid, chapterId, selection.getSelectedText(), selection.getPhaseIndex(),
                                selection.getStartElement(), selection.getEndElement())
                    } else if (editFlag == 10102) {
                        val bid = bookInfo!!.bid
                        val chapterId = pageController!!.getCurrentChapterId()!!
                        BookNoteListActivity.start(this@ReadActivity, bid, chapterId, selection)
                    }
                }
            }

        })

        findViewById<PageView>(R.id.read_pv_page)!!.setShareLongImgClickListener(object : PageView.OnShareLongImgClickListener() {
            override fun onShareClick(selectTxt: String) {
                if (bookInfo != null) {

                    // The share line is the user name followed by today's date in yyyy-MM-dd;
                    // logged-out users get an empty name.
                    var userName = ""
                    if (AccountHelper.get().isLogin()) {
                        userName = AccountHelper.get().user!!.name
                    }

                    val share = userName + "摘录于" + SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Calendar.getInstance().time)
                    BookLongImageActivity.start(this@ReadActivity, selectTxt, share)
                }
            }
        })

        findViewById<TextView>(R.id.btn_pre_chapter)!!.setOnClickListener { v -> onPrevChapterClick(this@ReadActivity, v) }
        findViewById<TextView>(R.id.btn_nxt_chapter)!!.setOnClickListener { v -> onNextChapterClick(this@ReadActivity, v) }
        // Closing the settings dialog schedules the system UI to hide again.
        settingsDialog!!.setOnDismissListener { onSettingsDismissed(this@ReadActivity, it) }

        // These views all go through onClick and its id switch.
        findViewById<ImageView>(R.id.iv_more).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_share).setOnClickListener(this)
        findViewById<RoundTextView>(R.id.tv_buy).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_download_whole_book).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_bookmark_list).setOnClickListener(this)
        findViewById<ImageView>(R.id.read_tv_category).setOnClickListener(this)
        findViewById<ImageView>(R.id.read_tv_setting).setOnClickListener(this)
        findViewById<ImageView>(R.id.read_tv_night_mode).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_reward).setOnClickListener(this)
        findViewById<RoundTextView>(R.id.btn_add_shelf).setOnClickListener(this)
    }

    private fun onSettingsDismissed(activity: ReadActivity, di: DialogInterface) {
        activity.scheduleHideChrome()
    }

    // pauses the read timer when no page was turned for a while
    private val readTimerRunnable = Runnable {
        // Scheduled by restartHideTimer; onPause removes it and pauses the timer directly.
        ElapsedTimer.obtain().pause()
    }

    /**
     * Posted 300 ms later by scheduleHideChrome; enterImmersive removes it, so a pending hide does
     * not undo a menu that was just opened.
     */
    private val hideSystemUiRunnable = Runnable {
        findViewById<RelativeLayout>(R.id.root).setSystemUiVisibility(0x1303)
    }

    private fun scheduleHideChrome() {
        // Only without a notch; on notched screens the system UI is never rehidden from here.
        if (fullScreen) {
            handler.postDelayed(hideSystemUiRunnable, 300)
        }
    }

    private fun enterImmersive() {
        // Shows the system bars over a stable layout while the menu is open and cancels any
        // pending hide.
        if (fullScreen) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            setStatusBarLight()
            handler.removeCallbacks(hideSystemUiRunnable)
        }
    }

    /**
     * Fills the ad views from one randomly chosen feed ad. The index is random times size, cut to
     * an integer, so 3 ads and 0.7 give index 2. The first image loads only if it is valid.
     * Interaction types 2 and 3 share one button label; type 4 also passes the current activity,
     * which must be non-null, to setActivityForDownloadApp; type 5 has a third label; any other
     * type hides the button.
     */
    private fun loadFeedAd(codeId: String) {
        AdHelper.loadFeedAd(codeId, Abase.getContext(), object : AdHelper.FeedAdCallback() {
            override fun onFeedAdError(message: String) {
                Log.d("ad", "fetch ad err $message")
            }

            override fun onExpressAdLoad(list: MutableList<TTNativeExpressAd>) {

            }

            override fun onExpressAdError(message: String) {
            }

            override fun onFeedAdLoad(list: MutableList<TTFeedAd>) {
                // The ad can arrive after the activity has closed.
                if (isFinishing || isDestroyed) {
                    return
                }

                if (list.isNotEmpty()) {
                    //随机显示一条广告
                    val index = (Math.random() * list.size).toInt()
                    val ad: TTNativeAd = list[index]

                    if (ad.imageList != null && ad.imageList!!.isNotEmpty()) {
                        val image = ad.imageList!!.get(0)
                        if (image.isValid) {
                            GlideApp.with(findViewById<ScaleImageView>(R.id.iv_listitem_image))
                                    .load(image.imageUrl).into(findViewById<ScaleImageView>(R.id.iv_listitem_image))
                        }
                    }

                    findViewById<TextView>(R.id.tv_listitem_ad_desc).setText(ad.getDescription())

                    val clickViews = ArrayList<View>()
                    clickViews.add(findViewById<ConstraintLayout>(R.id.ad_root))
                    clickViews.add(findViewById<ScaleImageView>(R.id.iv_listitem_image))
                    val creativeViews = ArrayList<View>()
                    creativeViews.add(findViewById<Button>(R.id.btn_listitem_creative))

                    ad.registerViewForInteraction(findViewById<RelativeLayout>(R.id.root), clickViews, creativeViews,
                            ReadActivity.NativeAdInteractionListener())

                    val bytePlusPlatformInteractionType = ad.getInteractionType()
                    if (bytePlusPlatformInteractionType == 2 || bytePlusPlatformInteractionType == 3) {
                        findViewById<Button>(R.id.btn_listitem_creative).visibility = View.VISIBLE
                        findViewById<Button>(R.id.btn_listitem_creative).text = "查看详情"
                    } else if (bytePlusPlatformInteractionType == 4) {
                        val act = ActivityStackManager.getInstance().currentActivity()
                        ad.setActivityForDownloadApp(act!!)
                        findViewById<Button>(R.id.btn_listitem_creative).text = "马上获取"
                        findViewById<Button>(R.id.btn_listitem_creative).visibility = View.VISIBLE
                    } else if (bytePlusPlatformInteractionType == 5) {
                        findViewById<Button>(R.id.btn_listitem_creative).visibility = View.VISIBLE
                        findViewById<Button>(R.id.btn_listitem_creative).text = "立即拨打"
                    } else {
                        findViewById<Button>(R.id.btn_listitem_creative).visibility = View.GONE
                    }
                    findViewById<ConstraintLayout>(R.id.ad_root).setBackgroundColor(Color.WHITE)
                    val adIcon = ad.getIcon()
                    if (adIcon != null && adIcon.isValid) {
                        GlideApp.with(findViewById<ConstraintLayout>(R.id.ad_root)).load(adIcon.imageUrl).listener(AdImageLoadListener(this@ReadActivity)).into(findViewById<ImageView>(R.id.iv_listitem_icon))
                    }
                }
            }

        })
    }

    /**
     * Every callback is empty; the listener exists only because registerViewForInteraction needs
     * one.
     */
    class NativeAdInteractionListener : TTNativeAd.AdInteractionListener {
        override fun onAdClicked(view: View, ad: TTNativeAd) {

        }

        override fun onAdCreativeClick(view: View, ad: TTNativeAd) {

        }

        override fun onAdShow(ad: TTNativeAd) {

        }

    }

    /**
     * Both methods return false, so Glide goes on with its normal handling and the target shows
     * the image or the failure as usual.
     */
    class AdImageLoadListener(activity: ReadActivity) : RequestListener<Drawable> {

        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
            return false
        }

        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            return false
        }

    }

    /**
     * Called in onCreate before setContentView, and only without a notch; sticky immersive lets
     * the bars reappear briefly on a swipe.
     */
    private fun hideSystemUi() {
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }


    /**
     * Null until initViews gets it from the PageView and again after onDestroy; many callers use
     * it with !!, so they assume the activity is between those two points.
     */
    private var pageController: BasePageLoader? = null

    protected fun initSettingsDialog() {
        settingsDialog = ReaderSettingsDialog(this, pageController!!)
    }

    /**
     * True when the window has no notch; decided in onCreate, it gates the toolbar margin and
     * every rehide of the system UI.
     */
    private var fullScreen: Boolean = true

    /**
     * rehideChrome matters only when hiding, where it schedules the system UI to hide again.
     */
    fun toggleMenu(rehideChrome: Boolean) {
        // When hiding, the animations start before the views go GONE, and the page tip and shelf
        // button go too. When showing, the views become visible before animating, the shelf button
        // slides in only if the book is not shelved, and enterImmersive cancels a pending hide.
        initAnimations()
        if (findViewById<Toolbar>(R.id.reader_toolbar).visibility == View.VISIBLE) {
            findViewById<Toolbar>(R.id.reader_toolbar).startAnimation(menuHideAnim)
            findViewById<View>(R.id.read_ll_bottom_menu)!!.startAnimation(bottomHideAnim)
            findViewById<Toolbar>(R.id.reader_toolbar).visibility = View.GONE
            findViewById<View>(R.id.read_ll_bottom_menu)!!.visibility = View.GONE
            findViewById<RoundTextView>(R.id.read_tv_page_tip)!!.visibility = View.GONE
            hideAddShelfButton()
            if (rehideChrome) {
                scheduleHideChrome()
            }
        } else {
            findViewById<Toolbar>(R.id.reader_toolbar).visibility = View.VISIBLE
            findViewById<View>(R.id.read_ll_bottom_menu)!!.visibility = View.VISIBLE
            findViewById<Toolbar>(R.id.reader_toolbar).startAnimation(menuShowAnim)
            findViewById<View>(R.id.read_ll_bottom_menu)!!.startAnimation(bottomShowAnim)
            if (!inShelf) {
                showAddShelfButton()
            }
            enterImmersive()
        }
    }

    private fun hideAddShelfButton() {
        // Slides the button right by its own width over 250 ms; showAddShelfButton moves it back
        // to 0.
        findViewById<RoundTextView>(R.id.btn_add_shelf)!!.animate()
                .translationX(findViewById<RoundTextView>(R.id.btn_add_shelf)!!.width.toFloat())
                .setDuration(250)
                .start()
    }

    private fun showAddShelfButton() {
        findViewById<RoundTextView>(R.id.btn_add_shelf)!!.animate()
                .translationX(0.0f)
                .setDuration(250)
                .start()
    }

    /**
     * With chapter data, the matching chapter gets the bought url and the presenter downloads and
     * opens it; only the first match is used. Without data, the page status is reset and the toast
     * depends on the network. The loader's chapter list must be non-null.
     */
    @Subscribe
    fun handlePurchaseSucess(event: ChapterPurchasedEvent) {
        if (bookInfo != null && pageController != null) {
            val purchased = event.data
            if (purchased != null) {
                for (chapter in pageController!!.getChapters()) {
                    if (TextUtils.equals(chapter.cid, purchased.cid)) {
                        chapter.url = purchased.url
                        presenter.downloadAndOpenChapter(bookInfo, chapter)
                        break
                    }
                }
            } else {
                resetPageStatus()
                if (NetworkUtils.isConnected()) {
                    ToastUtils.showShort("检查购买失败")
                } else {
                    ToastUtils.showShort("请检查网络")
                }
            }
        }
        Log.i("wtf", "rececvice purchase success on ReadActivity")
    }

    /**
     * Priority 8 sets the delivery order among subscribers of the same event. Code 1 retries the
     * free-book upload, code 10 applies the theme carried in the data, and code 13 reloads notes
     * for the chapter in the data, or for the current chapter when the data is not a String.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 8)
    @Keep
    fun onEvent(event: BusEvent<Any>?) {
        if (event == null) {
            return
        }
        if (event.code == 1) {
            uploadFreeBook()
        } else if (event.code == 10) {
            nightMode = event.data as Boolean
            applyTheme(nightMode)
        } else if (event.code == 13) {
            var chapterId = pageController!!.getCurrentChapterId()
            if (event.data is String) {
                chapterId = event.data as String
            }
            if (!TextUtils.isEmpty(chapterId)) {
                loadChapterNoteCounts(chapterId!!)
                loadUserNotes(chapterId)
            }
        }
    }

    /**
     * Clears the user notes before the request so the old chapter's notes are not shown while it
     * runs; a null list or a closing activity leaves them cleared. Needs a non-null bookInfo.
     */
    private fun loadUserNotes(chapterId: String) {
        findViewById<PageView>(R.id.read_pv_page)!!.resetUserNotes()
        APIManager.get().api.getUserNote(bookInfo!!.bid, chapterId)
                .enqueue(object : ResponseResultCallback<List<UserNote>>() {

                    override fun onSuccess(call: Call<List<UserNote>>, list: List<UserNote>?) {
                        if (isFinishing || isDestroyed || list == null) {
                            return
                        }

                        findViewById<PageView>(R.id.read_pv_page)?.setUserNotes(list)
                    }
                })
    }

    override fun useEventBus(): Boolean {
        return true
    }

    /**
     * Any result first makes the status bar transparent again. A settings result reruns the bottom
     * menu layout only when full screen changed, then hides or shows the navigation bar. A reward
     * ad result of 0, which equals Activity.RESULT_CANCELED, exits; any other result counts the
     * watch and closes the free-end dialog.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        SystemBarUtils.transparentStatusBar(this)
        if (requestCode == REQUEST_SETTINGS) {
            val newFullScreen = ReadSettings.getInstance().isFullScreen()
            if (lastFullScreenSetting != newFullScreen) {
                lastFullScreenSetting = newFullScreen
                adjustBottomMenu()
            }
            if (lastFullScreenSetting) {
                SystemBarUtils.hideStableNavBar(this)
            } else {
                SystemBarUtils.showStableNavBar(this)
            }
        } else if (requestCode == RewardAdLauncher.REQUEST_CODE) {
            if (resultCode == 0) {
                exitWithAdToast(true)
            } else {
                ToastUtils.showShort("欢迎回来")
                AdWatchCounter.recordWatch()

                // dismissAllowingStateLoss avoids the exception a normal dismiss throws when the
                // activity state has already been saved.
                adDialog?.dismissAllowingStateLoss()
            }
        }
    }

    override fun onBackPressed() {
        // An active text selection is cleared first. With the menu open, back closes it unless the
        // full-screen setting is on, in which case back exits. An open settings dialog is closed,
        // and in every other case back exits.
        if (findViewById<PageView>(R.id.read_pv_page)!!.isSelecting()) {
            findViewById<PageView>(R.id.read_pv_page)!!.clearSelection()
        } else {
            if (findViewById<Toolbar>(R.id.reader_toolbar).visibility == View.VISIBLE) {
                if (!ReadSettings.getInstance().isFullScreen()) {
                    toggleMenu(true)
                } else {
                    onBackExit()
                }
            } else if (settingsDialog!!.isShowing) {
                settingsDialog!!.dismiss()
            } else {
                onBackExit()
            }
        }
    }

    /**
     * Forwards to onClick, for callers that pass a view directly.
     */
    fun click(v: View) = onClick(v)

    override fun onClick(v: View?) {
        if (v == null) return
        when (v.id) {
            R.id.btn_add_shelf -> {
                addToShelf()
            }
            R.id.btn_reward -> {
                if (bookInfo != null && !TextUtils.isEmpty(bookInfo!!.bid)) {
                    RewardMonthTicketDialog.show(supportFragmentManager,
                            bookInfo!!.bid, 0)
                }
            }
            R.id.iv_more -> {
                showMoreMenu()
            }
            R.id.iv_share -> openShareDialog(this, v)
            R.id.read_tv_category -> {
                toggleMenu(false)
                // The menu is hidden without rehiding the system UI before the catalog opens.
                BookCatalogActivity.start(this, bookInfo!!, bookInfo!!.latestChapterTip, true)
            }
            R.id.read_tv_night_mode -> {
                // The toggle is applied to the loader, the icons and the colors, and is saved so
                // the next start uses it.
                nightMode = !nightMode
                pageController!!.setNightMode(nightMode)
                updateMenuIcons()
                applyTheme(nightMode)
                ReadSettings.getInstance().setNightMode(nightMode)
                EventTracker.track(Abase.getContext(), "READER_NIGHT")
            }
            R.id.read_tv_setting -> {
                toggleMenu(false)
                settingsDialog!!.show()
                settingsDialog!!.refreshUi()
            }
            R.id.tv_bookmark_list -> BookMarkListActivity.start(this, bookInfo!!.bid)
            R.id.tv_add_bookmark -> {
                // A bookmark is saved only when a book, a loader and an open chapter all exist.
                if (bookInfo != null && pageController != null && pageController!!.isChapterOpen()) {
                    pageController!!.saveBookmark()
                }
            }
            R.id.tv_buy -> {
                // Logged-out users go to login; logged-in users open the purchase screen for the
                // current chapter, if there is one.
                if (AccountHelper.get().isLogin()) {
                    if (pageController != null && pageController!!.getCurrentChapter() != null) {
                        PurchaseActivity.start(this, pageController!!.getCurrentChapter())
                    }
                } else {
                    ActivityUtils.startActivity(ActivityStackManager.getInstance().currentActivity(), LoginActivity::class.java,
                            2130771980, 2130771981)
                }
            }
        }
    }

    /**
     * Saves the book and slides the shelf button away without closing the reader.
     */
    private fun addToShelf() {
        if (bookInfo != null) {
            saveToShelf()
            hideAddShelfButton()
        }
    }

    private fun saveToShelf() {
        // Setting inShelf first means later back presses finish directly and the menu no longer
        // shows the shelf button.
        inShelf = true
        ToastUtils.showShort("收藏成功")
        BookShelfDataRepo.getInstance().saveBookShelfRecord(bookInfo, Integer.toString(AccountHelper.get().userId))
    }

    /**
     * The note toggle's label and icon reflect the page view's note visibility when the sheet
     * opens. Dismissing the sheet calls handleBackTap, which also closes the reader menu.
     */
    private fun showMoreMenu() {
        val dialog = BottomSheetDialog(this)
        val dialogView = LayoutInflater.from(this).inflate(R.layout.sheet_read_more, null, false)
        dialog.setContentView(dialogView)

        dialogView.findViewById<View>(R.id.tv_check_book_detaiil).setOnClickListener { v -> openBookDetail(this@ReadActivity, v) }

        dialogView.findViewById<View>(R.id.tv_share_book).setOnClickListener { v -> openShareDialog(this@ReadActivity, v) }
        val toggleHidePen = dialogView.findViewById<TextView>(R.id.tv_hide_pen)
        toggleHidePen.setOnClickListener { v -> clearSelectionAndDismiss(this@ReadActivity, dialog, v) }

        dialog.setOnDismissListener { handleBackTap() }

        val pageView = findViewById<PageView>(R.id.read_pv_page)!!

        if (pageView.isNoteVisible()) {
            toggleHidePen.text = "隐藏想法"
            toggleHidePen.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_note_hide, 0, 0, 0)
        } else {
            toggleHidePen.text = "显示想法"
            toggleHidePen.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_note_show, 0, 0, 0)
        }

        dialog.show()
    }

    /**
     * Toggles the page view's note visibility and closes the sheet, which then runs the sheet's
     * dismiss listener.
     */
    private fun clearSelectionAndDismiss(activity: ReadActivity, bottomSheetDialog: BottomSheetDialog, view: View) {
        val pageView = activity.findViewById<PageView>(R.id.read_pv_page)!!
        pageView.toggleNoteVisible()
        bottomSheetDialog.dismiss()
    }

    private fun openShareDialog(activity: ReadActivity, view: View) {
        CommonHelper.share(activity)
    }

    private fun openBookDetail(activity: ReadActivity, view: View) {
        BookDetailActivity.start(activity, activity.bookInfo!!.bid)
    }

    /**
     * Clears the bottom margin and lets the insets listener pad the menu above the navigation bar
     * instead. This runs at start-up and again when the full-screen setting changes.
     */
    private fun adjustBottomMenu() {
        updateMenuIcons()
        val bottomLp = findViewById<View>(R.id.read_ll_bottom_menu).layoutParams as ViewGroup.MarginLayoutParams

        bottomLp.bottomMargin = (0)
        findViewById<View>(R.id.read_ll_bottom_menu).fitsSystemWindows = (true)
        findViewById<View>(R.id.read_ll_bottom_menu).setOnApplyWindowInsetsListener(BottomInsetsListener())
        findViewById<View>(R.id.read_ll_bottom_menu).layoutParams = (bottomLp)
    }

    /**
     * Keeps the left, top and right padding and sets the bottom padding to the system window
     * bottom inset, so a 48 px navigation bar gives 48 px of padding; the insets are returned
     * unconsumed.
     */
    class BottomInsetsListener : View.OnApplyWindowInsetsListener {

        override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, insets.systemWindowInsetBottom)
            return insets
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The notch check decides full screen before the layout is inflated, so hideSystemUi flags
        // are set first.
        fullScreen = !NotchUtils.hasNotch(window)
        if (fullScreen) {
            hideSystemUi()
        }
        setContentView(R.layout.activity_read)
        initViews()

        adjustToolbarMargin()
        loadNativeAd(this)

        // Under the monkey test tool the activity finishes right away; the lines below still run
        // on this pass.
        if (ActivityManager.isUserAMonkey()) { // 配合monkey检测退出
            finish()
        }

        // startTimers must run before the free-time check below, since it seeds todayReadMinutes
        // from local storage.
        startTimers()

        if (AdHelper.isFreeTimeUp(todayReadMinutes)) {
            showFreeEndDialog()
        }
        // Restores the saved chapter counter that onChapterChanged keeps raising.
        chapterSwitchCount = AdHelper.getChapterCount()
        setStatusBarLight()
    }


    override fun onDestroy() {
        super.onDestroy()
        // The loader's callback is cleared before it is destroyed, so it cannot call back into the
        // activity during teardown.
        pageController!!.setCallback(null)
        unregisterReceiver(batteryReceiver)
        // Drops every pending post: snackbars, the system UI hide, the timer pause and the delayed
        // saveBookInfoNow.
        handler.removeCallbacksAndMessages(null)
        pageController?.destroy()
        pageController = null

        EventTracker.track(Abase.getContext(), "READER_BACK")

        var params = HashMap<String, Any>()
        params["brightness"] = ReadSettings.getInstance().getBrightness()
        EventTracker.track(Abase.getContext(), "READER_BRIGHTNESS",
                params)

        params = HashMap()
        params["readBg"] = ReadSettings.getInstance().getTheme().name
        EventTracker.track(Abase.getContext(), "READER_SETTING_MORE", params)

        // Reads the timer's seconds before ElapsedTimer.release(), so the final session is saved and
        // force-synced.
        saveReadTime(true, ElapsedTimer.obtain().getSecondsPassed())
        ElapsedTimer.release()

        // pruneWork removes the records of finished work; the unique work "snackbar_upload" is
        // then cancelled.
        WorkManager.getInstance().pruneWork()
        WorkManager.getInstance().cancelUniqueWork("snackbar_upload")

        // Cancels the book-detail coroutine and the presenter's jobs last, after the final save.
        initJob?.cancel()
        initJob = null
        presenter.cancelJobs()
    }

    override fun onKeyDown(keyCode: Int, keyEvent: KeyEvent): Boolean {
        // With volume paging on, the volume keys move pages and return the loader's result
        // directly; a false result reports the key as unhandled without calling super.
        if (ReadSettings.getInstance().isVolumeTurnPage() && pageController != null) {
            when (keyCode) {
                KeyEvent.KEYCODE_VOLUME_UP -> return pageController!!.moveToPrevPage()
                KeyEvent.KEYCODE_VOLUME_DOWN -> return pageController!!.moveToNextPage()
            }
        }

        return super.onKeyDown(keyCode, keyEvent)
    }

    override fun onNewIntent(data: Intent) {
        super.onNewIntent(data)
        // A bookmark jump happens first. A different book replaces the current one and resets the
        // loader, then reopens through the catalog. The same book only refreshes its info. A
        // chapter id in the intent jumps last.
        val bookMark = data.getParcelableExtra<BookMark>(EXTRA_BOOK_MARK)
        if (bookMark != null) {
            pageController?.jumpToBookmark(bookMark)
        }
        val toChapterId = data.getStringExtra(EXTRA_CHAPTER_ID)
        val newBookInfo: BookInfo? = data.getParcelableExtra(EXTRA_BOOK_INFO)
        if (newBookInfo != null && bookInfo != null) {
            if (!TextUtils.equals(bookInfo!!.bid, newBookInfo.bid)) {
                bookInfo = newBookInfo
                pageController?.setBookInfo(bookInfo)
                pageController?.reset()
                openReadingPositionByChapter()
            } else {
                bookInfo = newBookInfo
                pageController?.setBookInfo(newBookInfo)
            }
            hideBuyIfFree()
        }

        if (!TextUtils.isEmpty(toChapterId)) {
            pageController?.jumpToChapterById(toChapterId!!)
        }
    }

    protected fun openReadingPositionByChapter() {
        // The shelf lookup runs asynchronously and sets inShelf when it answers, possibly after
        // the catalog request below has been made.
        BookInfo.hasRecord(bookInfo!!.bid, AccountHelper.get().userId.toString()) { _, info ->
            if (!isDestroyed) {
                inShelf = info != null
            }
        }
        presenter.loadCatalog(bookInfo!!.bid)
        // Saving waits 350 ms; onDestroy drops it if the reader closes first.
        handler.postDelayed({ saveBookInfoNow() }, 350)
    }

    /**
     * Exposes the presenter that the activity creates with itself as the view.
     */
    fun getPresenter(): ReadPresenter {
        return presenter
    }

    private var presenter: ReadPresenter = ReadPresentor(this)

    /**
     * Saves the reading position, releases the wake lock, cancels the pending pause and pauses the
     * timer at once.
     */
    override fun onPause() {
        super.onPause()
        pageController!!.saveReadingRecord()
        releaseWakeLock()
        handler.removeCallbacks(readTimerRunnable)

        ElapsedTimer.obtain().pause()
    }

    override fun onResume() {
        super.onResume()
        // The lock is acquired again on every resume, and status 8 is set back to 2.
        acquireWakeLock()
        resetPageStatus()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Regaining focus closes the reader menu or the settings dialog through handleBackTap.
        if (hasFocus) {
            handleBackTap()
        }
    }

    private fun refreshReadTimer() {
        // Does not resume the timer while syncing is disabled, but the pause delay is still
        // restarted.
        if (syncEnabled) {
            ElapsedTimer.obtain().resume()
        }
        restartHideTimer()
    }

    private fun restartHideTimer() {
        // Each page event pushes the pause back: events at 0 s and 20 s pause the timer at 50 s.
        handler.removeCallbacks(readTimerRunnable)
        handler.postDelayed(readTimerRunnable, 30000)
    }

    fun getTodayReadMinutes(): Int {
        return todayReadMinutes
    }

    fun setTodayReadMinutes(todayReadMinutes: Int) {
        this.todayReadMinutes = todayReadMinutes
    }

    fun setLastChapterId(lastChapterId: String?) {
        this.lastChapterId = lastChapterId
    }

    fun setChapterSwitchCount(chapterSwitchCount: Int) {
        this.chapterSwitchCount = chapterSwitchCount
    }

    fun getLastChapterId(): String? {
        return lastChapterId
    }

    fun getChapterSwitchCount(): Int {
        return chapterSwitchCount
    }

    fun setSyncEnabled(syncEnabled: Boolean) {
        this.syncEnabled = syncEnabled
    }

    /**
     * Loaded from AdHelper in onCreate, raised by one on each new chapter and saved back through
     * AdHelper.
     */
    private var chapterSwitchCount = 0

    private fun showRewardDialogIfNeeded() {
        // The guide flag is cleared before the dialog shows, so the guide appears only once even
        // if showing is skipped here.
        if (ReadSettings.getInstance().isShowGuide()) {
            ReadSettings.getInstance().setGuideShown()
            if (!isDestroyed && !isFinishing) {
                ReadGuideDialog(this).show()
            }
        }
    }

}
