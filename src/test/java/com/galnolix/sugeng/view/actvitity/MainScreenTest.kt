/*
 * Tests the first-run flow, the main screen's tabs and shelf, and the profile, wallet, clipboard
 * books, feedback and withdrawal, each against a fresh backend. Screens are built with Robolectric
 * from the intents the app starts, so started() and nextStartedActivity tell which screen came
 * next. idle() or TestBackend.await() run the main looper until answers arrive. dialog() reads the
 * HeaderImgDialog that several flows use for prompts. Shelf checks move the clock in 50 ms steps,
 * because the shelf reloads after a delay.
 */
package com.galnolix.sugeng.view.actvitity

import android.Manifest
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.text.Spanned
import android.view.View
import android.widget.TextView
import androidx.work.WorkManager
import com.galnolix.common.util.PreferencesUtil
import com.galnolix.sugeng.R
import com.galnolix.sugeng.BackendTest
import com.galnolix.sugeng.TestBackend
import com.galnolix.reader.reading.ReadActivity
import com.galnolix.sugeng.config.AppExitHelper
import com.galnolix.sugeng.config.PrefKeys
import com.galnolix.sugeng.model.api.APIManager
import com.galnolix.sugeng.view.adapter.BookShelfAdapter
import com.galnolix.sugeng.view.fragment.BookShelfFragment
import com.galnolix.sugeng.view.fragment.BookstoreSubFragment
import com.galnolix.sugeng.view.fragment.ProfileFragment
import com.galnolix.sugeng.view.widget.HeaderImgDialog
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainScreenTest : BackendTest() {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs only tasks already due; unlike idleFor, it doesn't move the clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** 应用启动过的页面（系统的权限申请不算），先启动的在前 */
    private fun started() = generateSequence { shadowOf(app).nextStartedActivity }.mapNotNull { it.component?.shortClassName }.toList().reversed()

    /**
     * Throws if no fragment tagged base_dialog is present or if it isn't a HeaderImgDialog.
     */
    private fun dialog(screen: android.support.v4.app.FragmentActivity) =
            (screen.supportFragmentManager.findFragmentByTag("base_dialog") as HeaderImgDialog).dialog

    @Test
    fun firstRunAsksConsentAndChannelThenLaterRunsGoStraightToMain() {
        // On a first run the splash screen leads to the channel screen, whose first dialog is
        // accepted.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val channel = Robolectric.buildActivity(SelectChannelActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val desc = dialog(channel).findViewById<TextView>(R.id.tv_desc).text as Spanned
        // The second UrlClickSpan in the consent text opens a page with the privacy extra set.
        desc.getSpans(0, desc.length, UrlClickSpan::class.java)[1].onClick(channel.window.decorView)
        assertTrue(shadowOf(app).nextStartedActivity.getBooleanExtra("privacy", false))
        dialog(channel).findViewById<View>(R.id.btn_confirm).performClick()
        idle()
        channel.findViewById<View>(R.id.tv_boy).performClick()
        // Choosing tv_boy stores channel 3; because get falls back to 2, a 3 can only come from
        // this choice.
        assertEquals(3, PreferencesUtil.get<Int>(PrefKeys.CHANNEL, 2))
        // The privacy page intent was already taken above, so MainActivity is all that is left.
        assertEquals(listOf(".view.actvitity.MainActivity"), started())

        // On a second run the splash screen gets 2 s of clock and a granted storage permission,
        // then goes straight to MainActivity without the channel screen.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        splash.onRequestPermissionsResult(123, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_GRANTED))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(listOf(".view.actvitity.MainActivity"), started())
    }

    @Test
    fun newcomerBooksLandOnTheShelfAndEachTabShowsItsPage() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // 书存下后书架隔 30 ms 重新查询：让主线程时钟走起来
        val shelf = TestBackend.await { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); (main.findViewById<RecyclerView>(R.id.recycler_view).adapter as BookShelfAdapter).data.takeIf { it.isNotEmpty() } }
        // The two newcomer books come first, followed by the add_book entry.
        assertEquals(listOf("1002", "1004", "add_book"), shelf.map { it.bid })
        val nav = main.findViewById<BottomNavigationViewEx>(R.id.bottom_nav)
        // Tabs are visited with the shelf last, and each visit records the single visible fragment
        // in R.id.content; single() throws if none or several are visible.
        val pages = listOf(R.id.nav_home, R.id.nav_service, R.id.nav_profile, R.id.nav_shelf).map { tab ->
            nav.selectedItemId = tab
            idle()
            main.supportFragmentManager.fragments.single { it.isVisible && it.id == R.id.content }.javaClass
        }
        // drop(1) skips the home page's class, which is checked only by being distinct: four tabs
        // must give four different fragments.
        assertEquals(listOf(BookstoreSubFragment::class.java, ProfileFragment::class.java, BookShelfFragment::class.java), pages.drop(1))
        assertEquals(4, pages.distinct().size)
    }

    @Test
    fun signingInFromTheProfileMergesAndPullsTheShelfAndSigningOutLeavesTheGuests() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = main.findViewById<RecyclerView>(R.id.recycler_view)
        // Waits until the shelf's bids equal the given set, ignoring order; shelf() with no
        // arguments waits for an empty shelf.
        fun shelf(vararg bids: String) = TestBackend.await {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            (list.adapter as BookShelfAdapter).data.map { it.bid }.toSet().takeIf { it == bids.toSet() }
        }
        shelf("1002", "1004", "add_book")
        main.findViewById<BottomNavigationViewEx>(R.id.bottom_nav).selectedItemId = R.id.nav_profile
        idle()
        main.findViewById<View>(R.id.profile_username).performClick()
        TestBackend.enterCode(Robolectric.buildActivity(LoginActivity::class.java, shadowOf(app).nextStartedActivity).setup().get(), backend, "13800000000")
        // After sign-in the guest books are merged with the account's book 1001, and the backend
        // shelf holds all three without add_book.
        shelf("1001", "1002", "1004", "add_book")
        assertEquals(setOf("1001", "1002", "1004"), APIManager.get().api.getBookShelf().execute().body()!!.map { it.bid }.toSet())
        // 像用户一样等登录后的同步做完、书架不再重载再退出：退出前发出的重载若晚到，会盖掉游客的书架
        var shown = listOf<Any>()
        TestBackend.await {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // Keeps the last four samples of the adapter's list object; === counts a reload with
            // the same contents as a change.
            shown = shown.plusElement((list.adapter as BookShelfAdapter).data).takeLast(4)
            // The wait ends when every pull_bookshelf work item has finished and four samples in a
            // row, about 200 ms of clock, show the same list.
            val synced = WorkManager.getInstance().getWorkInfosByTag("pull_bookshelf").get().all { it.state.isFinished }
            (synced && shown.size == 4 && shown.all { it === shown[0] }).takeIf { it }
        }
        // 已登录时点用户名进账号管理，退出登录
        main.findViewById<View>(R.id.profile_username).performClick()
        // Skips other started intents up to the account screen; first() throws if none was
        // started.
        val account = generateSequence { shadowOf(app).nextStartedActivity }.first { it.component?.className == AccountManageActivity::class.java.name }
        Robolectric.buildActivity(AccountManageActivity::class.java, account).setup().get().findViewById<View>(R.id.mTvLogout).performClick()
        // After sign-out the test waits until the shelf is empty.
        shelf()
    }

    @Test
    fun profileShowsTheSignedInUserAndTheWalletHisBalance() {
        // The user signs in over HTTP before the main screen is built, with first_enter already
        // false.
        TestBackend.login(backend)
        PreferencesUtil.put("first_enter", false)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationViewEx>(R.id.bottom_nav).selectedItemId = R.id.nav_profile
        // The 250 on the profile equals the 200 bought plus the 50 free coins shown in the wallet.
        TestBackend.await { main.findViewById<TextView>(R.id.tv_wallet_count).text.takeIf { it == "250" } }
        TestBackend.await { main.findViewById<TextView>(R.id.profile_username).text.takeIf { it == "书友小林" } }
        main.findViewById<View>(R.id.profile_wallet_layout).performClick()
        val wallet = Robolectric.buildActivity(WalletActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        TestBackend.await { wallet.findViewById<TextView>(R.id.tv_luckmoney_amount).text.toString().takeIf { it == "12.5元" } }
        assertEquals("200", wallet.findViewById<TextView>(R.id.tv_coin_by_purchase).text)
        assertEquals("50", wallet.findViewById<TextView>(R.id.tv_coin_for_free).text)
    }

    @Test
    fun clipboardFreeBookUnlocksOnlyThePromotionsBookAndGetsItsTitleOnTheShelf() {
        TestBackend.login(backend)
        PreferencesUtil.put("first_enter", false)
        // Each pass puts a book in the clipboard and builds MainActivity, which starts
        // ReadActivity for it; only 1003 is expected to be unlocked.
        for ((bid, free) in listOf("1001" to false, "1003" to true)) {
            AppExitHelper.setClipboardText(app, "", """{"bid":"$bid","cid":"3","poster":"x"}""")
            Robolectric.buildActivity(MainActivity::class.java).setup()
            // Counts the dialogs already shown so the wait below looks only at ones the reading
            // screen opens.
            val shown = ShadowDialog.getShownDialogs().size
            Robolectric.buildActivity(ReadActivity::class.java, shadowOf(app).nextStartedActivity).setup()
            // 阅读页上传这本书时显示加载框，有了回答再关掉
            TestBackend.await { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); ShadowDialog.getShownDialogs().drop(shown).singleOrNull { it is ProgressDialog && !it.isShowing } }
            // clip_free_book keeps the bid only when the book was not unlocked.
            assertEquals(if (free) "" else bid, PreferencesUtil.get("clip_free_book", ""))
            // The backend gives a download URL only for the unlocked book.
            assertEquals(free, runBlocking { APIManager.get().api.getBookDownloadUrlAsync(1, bid, "3").await() }.downloadUrl.isNotEmpty())
        }
        // 只存了 id 的剪贴板书（阅读页还没打开过），书架同步后有了书名
        AppExitHelper.setClipboardText(app, "", """{"bid":"1002","poster":"x"}""")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationViewEx>(R.id.bottom_nav).selectedItemId = R.id.nav_shelf
        idle()
        val list = main.supportFragmentManager.fragments.first { it is BookShelfFragment }.view!!.findViewById<RecyclerView>(R.id.recycler_view)
        // Waits until the shelf entry for 1002 carries its title after the shelf syncs.
        assertEquals("云海行舟", TestBackend.await {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            (list.adapter as BookShelfAdapter).data.firstOrNull { it.bid == "1002" }?.title
        })
    }

    @Test
    fun feedbackOnTheProfileOpensTheAppsFeedbackPage() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationViewEx>(R.id.bottom_nav).selectedItemId = R.id.nav_profile
        idle()
        main.findViewById<View>(R.id.feedback_layout).performClick()
        val url = shadowOf(app).nextStartedActivity.getStringExtra("url")
        // The URL follows WEB_ENDPOINT, which start() pointed at the backend, and the page is
        // fetched for real.
        assertEquals(APIManager.WEB_ENDPOINT + "app/feedback", url)
        assertTrue(OkHttpClient().newCall(Request.Builder().url(url!!).build()).execute().body()!!.string().contains("<h3>意见反馈</h3>"))
    }

    @Test
    fun withdrawalAboveTheCashBalanceIsRefusedAndOneWithinItIsRecorded() {
        TestBackend.login(backend)
        val screen = Robolectric.buildActivity(WithDrawActivity::class.java).setup().get()
        val cash = screen.findViewById<TextView>(R.id.tv_cash_amount)
        // After login the cash balance is 12.5.
        TestBackend.await { cash.text.takeIf { it == "12.5" } }
        fun withdraw(plan: Int) {
            // A plan is the withdrawal option at that adapter position; the !! fails if its row
            // isn't bound.
            screen.findViewById<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(plan)!!.itemView.performClick()
            screen.findViewById<View>(R.id.btn_withdraw).performClick()
            idle()
        }
        withdraw(2)
        // Plan 2 asks for more than the cash balance.
        assertEquals("余额不足", dialog(screen).findViewById<TextView>(R.id.tv_title).text)
        // 弹框按布局的宽度排开，说明和两个按钮不被标题的宽度截短
        assertEquals((300 * app.resources.displayMetrics.density).toInt(), (screen.supportFragmentManager.findFragmentByTag("base_dialog") as HeaderImgDialog).root!!.width)
        dialog(screen).findViewById<View>(R.id.btn_confirm).performClick()
        idle()
        // Confirming opens a screen with FLAG_ACTIVITY_CLEAR_TOP set.
        assertTrue(shadowOf(app).nextStartedActivity.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        // Each call makes two passes: the first also presses the positive button of a platform
        // AlertDialog, and the second does not.
        fun withdrawAfterSharing(plan: Int) = listOf(false, true).forEach { shared ->
            withdraw(plan)
            dialog(screen).findViewById<View>(R.id.btn_cancel).performClick()
            idle()
            if (!shared) (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        withdrawAfterSharing(1)
        TestBackend.await { cash.text.takeIf { it == "2.5" } }
        // The drop from 12.5 to 2.5 means plan 1 took 10; after two passes the backend lists one
        // record.
        assertEquals(1, APIManager.get().api.getWithdrawRecords(0, 10).execute().body()!!.size)
        // 连不上服务器时提现失败也要告诉用户
        backend.stop()
        withdrawAfterSharing(0)
        TestBackend.await { ShadowToast.getTextOfLatestToast().takeIf { it == "提现失败" } }
    }
}
