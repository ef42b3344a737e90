/*
 * Robolectric tests of the wallet screens. They cover spend records followed down three levels, a
 * purchase without enough coins leading to recharge and a failed WeChat pay, and the recharge,
 * gift coin, withdrawal and auto-buy record screens. Each test first logs in and makes backend
 * state by calling api directly, then builds screens and reads their adapter data. rows waits for
 * a non-empty list, and firstRow idles the looper so the first row has a view to click.
 */
package com.galnolix.sugeng.view.actvitity

import android.app.Activity
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.fold.recyclyerview.BaseRecyclerAdapter
import com.galnolix.sugeng.R
import com.galnolix.sugeng.BackendTest
import com.galnolix.sugeng.TestBackend
import com.galnolix.sugeng.model.api.APIManager
import com.galnolix.sugeng.config.RequestBodyHelper
import com.galnolix.sugeng.model.bean.BookInfo
import com.galnolix.sugeng.model.bean.BuyRecordTowLevel
import com.galnolix.sugeng.model.bean.GiftCoinRecord
import com.galnolix.sugeng.model.bean.PurchaseRecord
import com.galnolix.sugeng.model.bean.WithdrawRecord
import com.galnolix.sugeng.view.fragment.BookSpendRecordFragment
import com.galnolix.sugeng.view.fragment.RechargeListFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WalletScreensTest : BackendTest() {
    /**
     * The same API object the app uses. It is called directly to create purchases, subscriptions
     * and withdrawals before a screen opens.
     */
    private val api = APIManager.get().api
    private val host = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun balance() = api.getUserBalance("").execute().body()!!.totalCoin

    /**
     * Reads the list the adapter holds, not the rows on screen. The fragment and its view must
     * exist, or !! throws.
     */
    private fun data(fragment: Fragment?) = (fragment!!.view!!.findViewById<RecyclerView>(R.id.recycler_view).adapter as BaseRecyclerAdapter<*, *>).data

    /**
     * The wait ends on the first non-empty list, which is then returned.
     */
    private fun rows(fragment: Fragment?) = TestBackend.await { data(fragment).takeIf { it.isNotEmpty() } }

    private fun firstRow(fragment: Fragment): View {
        // Idling runs pending main-thread work so that position 0 is bound. Otherwise
        // findViewHolderForAdapterPosition gives null and !! fails.
        shadowOf(Looper.getMainLooper()).idle()
        return fragment.view!!.findViewById<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(0)!!.itemView
    }

    /**
     * The bottom container turning VISIBLE marks that the purchase screen has finished loading.
     */
    private fun loaded(screen: Activity) = TestBackend.await {
        screen.findViewById<View>(R.id.bottom_fun_container).takeIf { it.visibility == View.VISIBLE }
    }

    @Test
    fun spendRecordsListTheBookItsPurchaseAndTheChapter() {
        TestBackend.login(backend)
        // A chapter is bought before the records screen opens, so there is one spend to list. The
        // last argument, 12, is the figure each level is expected to show as coins.
        api.purchaseChapter(1, "1001", "3", null, "1", 12).execute()

        // 消费记录：书 → 该书的购买 → 那次买的章节
        val records = Robolectric.buildActivity(SpendRecordsActivity::class.java).setup().get()
        // The test starts at the BookSpendRecordFragment. After each click, level becomes whatever
        // fragment now fills android.R.id.content.
        var level = records.supportFragmentManager.fragments.first { it is BookSpendRecordFragment }
        // Each level must hold exactly one row: the book, then its purchase "购买1章", then the
        // chapter bought, each at 12 coins.
        for (title in listOf("青山旧事", "购买1章", "第三章 集市")) {
            val row = rows(level).single() as BuyRecordTowLevel
            assertEquals(title to 12, row.title to row.coins)
            firstRow(level).performClick()
            // Idling lets the click's fragment transaction commit before the content fragment is
            // read.
            shadowOf(Looper.getMainLooper()).idle()
            level = records.supportFragmentManager.findFragmentById(android.R.id.content)!!
        }
    }

    @Test
    fun withoutEnoughCoinsRechargeIsOfferedAndWeChatPayFails() {
        // This account is expected to be 12 coins short of the chapter, as the balance text below
        // asserts.
        TestBackend.login(backend, "13900000000")
        PurchaseActivity.start(host, "1001", "3", "第三章 集市")
        val screen = Robolectric.buildActivity(PurchaseActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        loaded(screen)
        assertEquals("余额不足，还差 12书币", screen.findViewById<TextView>(R.id.tv_account_blance).text.toString())
        screen.findViewById<View>(R.id.btn_buy).performClick()
        // Buying without enough coins must start an activity for result with request code 2038.
        // Its intent is then used to build RechargeActivity.
        val forResult = shadowOf(screen).nextStartedActivityForResult
        assertEquals(2038, forResult.requestCode)

        val recharge = Robolectric.buildActivity(RechargeActivity::class.java, forResult.intent).setup().get()
        val plans = recharge.supportFragmentManager.findFragmentById(R.id.content) as RechargeListFragment
        // The plans must be loaded before the first row can be chosen.
        TestBackend.await { plans.listAdapter.itemCount.takeIf { it > 0 } }
        firstRow(plans).performClick()
        plans.view!!.findViewById<View>(R.id.btn_wechat_pay).performClick()
        // With the first plan chosen, WeChat pay is expected to end with the toast "支付失败", and the
        // recharge screen must stay open.
        TestBackend.await { ShadowToast.getTextOfLatestToast()?.takeIf { it == "支付失败" } }
        assertFalse(recharge.isFinishing)
    }

    @Test
    fun recordsListWhatTheBackendHolds() {
        TestBackend.login(backend)
        // Auto-buy for book 1002 and a withdrawal by plan "2" are created first. The withdrawal
        // body is raw JSON, and runBlocking waits for its deferred result.
        api.subscribeAutoBuy(1, "1002", 1).execute()
        runBlocking { api.doWidthDraw(RequestBodyHelper.create("""{"withdraw_id":"2"}""")).await() }

        val recharges = Robolectric.buildActivity(RechargeRecordsActivity::class.java).setup().get()
        val recharge = rows(recharges.supportFragmentManager.findFragmentById(R.id.content)).single() as PurchaseRecord
        // Nothing in this test recharges, so the single 600 WeChat record is expected to be in the
        // backend already.
        assertEquals("微信支付" to 600, recharge.type to recharge.rechargeAmount)
        val gifts = Robolectric.buildActivity(GiftCoinRecordActivity::class.java).setup().get().supportFragmentManager.fragments
        // The gift coin screen holds two fragments, and each must list exactly one record, 50 and
        // 20 in that order.
        assertEquals(listOf(50, 20), gifts.map { (rows(it).single() as GiftCoinRecord).amount })
        val withdraws = Robolectric.buildActivity(WithdrawRecordActivty::class.java).setup().get()
        assertEquals(10, (rows(withdraws.supportFragmentManager.findFragmentById(R.id.content)).single() as WithdrawRecord).amount)

        val autoBuy = Robolectric.buildActivity(AutoBuyPreferenceActivlty::class.java).setup().get().supportFragmentManager.fragments.single()
        assertEquals("云海行舟", (rows(autoBuy).single() as BookInfo).title)
        // Closing auto-buy from the row must empty the screen's list and also the backend's list,
        // which the direct getAutoBuyBooks call checks.
        firstRow(autoBuy).findViewById<View>(R.id.btn_close_auto_buy).performClick()
        TestBackend.await { data(autoBuy).takeIf { it.isEmpty() } }
        assertTrue(api.getAutoBuyBooks(0, 10).execute().body()!!.isEmpty())
    }
}
