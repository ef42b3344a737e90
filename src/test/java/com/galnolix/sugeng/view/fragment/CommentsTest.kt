/*
 * Robolectric tests of comments. A posted comment shows in the latest list after login, and only
 * its author can delete it. A reply appears under its comment and as a message to that comment's
 * author. Gifts and month tickets change the balance and the book's totals. write plays the
 * write-comment screen that the host opened for result and passes its result back by hand. Users
 * are switched with TestBackend.login and UserManager.clearUserInfo.
 */
package com.galnolix.sugeng.view.fragment

import android.app.Activity
import android.content.Intent
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.galnolix.sugeng.R
import com.galnolix.sugeng.BackendTest
import com.galnolix.sugeng.TestBackend
import com.galnolix.sugeng.app.user.UserManager
import com.galnolix.sugeng.model.bean.CommentItem
import com.galnolix.sugeng.model.bean.Message
import com.galnolix.sugeng.view.actvitity.BookDetailActivity
import com.galnolix.sugeng.view.actvitity.CommentInfoActivity
import com.galnolix.sugeng.view.actvitity.CommentListActivity
import com.galnolix.sugeng.view.actvitity.LoginActivity
import com.galnolix.sugeng.view.actvitity.MessageCenterActivity
import com.galnolix.sugeng.view.actvitity.WriteCommentActivity
import com.galnolix.sugeng.view.adapter.FragmentTabAdapter
import com.galnolix.sugeng.view.common.RewardMonthTicketDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CommentsTest : BackendTest() {

    /**
     * The fragment's view must already exist, or !! throws.
     */
    private fun list(fragment: android.support.v4.app.Fragment) = fragment.view!!.findViewById<RecyclerView>(R.id.recycler_view)

    /**
     * The cast to BaseRecyclerAdapter<T, *> is unchecked. A wrong T fails only when an element is
     * used, as when content or replyMy is read.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> items(fragment: android.support.v4.app.Fragment) = (list(fragment).adapter as com.fold.recyclyerview.BaseRecyclerAdapter<T, *>).data

    /** 写评论页（调用方以 startForResult 打开）写下 text 发送，结果交回 host */
    private fun write(host: Activity, text: String) {
        // The host must have just started WriteCommentActivity for result; that request's intent
        // builds the writer.
        val request = shadowOf(host).nextStartedActivityForResult
        val writer = Robolectric.buildActivity(WriteCommentActivity::class.java, request.intent).setup().get()
        writer.findViewById<EditText>(R.id.custom_edit_text).setText(text)
        writer.findViewById<View>(R.id.btn_send).performClick()
        // The writer finishing after send is the sign that the post went through.
        TestBackend.await { writer.isFinishing.takeIf { it } }
        // Activities built separately are not linked under Robolectric, so the writer's result
        // code and intent are delivered to the host by hand.
        shadowOf(host).receiveResult(request.intent, shadowOf(writer).resultCode, shadowOf(writer).resultIntent)
    }

    @Test
    fun commentWrittenShowsInLatestAndOnlyItsAuthorDeletesIt() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        CommentListActivity.start(host, "1001", 1)
        val screen = Robolectric.buildActivity(CommentListActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val pager = screen.findViewById<ViewPager>(R.id.comment_viewpager)
        // The pager must open on the 最新评论 tab, and that tab's fragment is the one watched below.
        assertEquals("最新评论", pager.adapter!!.getPageTitle(pager.currentItem))
        val latest = (pager.adapter as FragmentTabAdapter).getItem(pager.currentItem)!!
        TestBackend.await { items<CommentItem>(latest).takeIf { it.isNotEmpty() } }

        latest.view!!.findViewById<View>(R.id.btn_send).performClick()
        // Sending while logged out must start LoginActivity instead of the writer.
        assertEquals(LoginActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        TestBackend.login(backend)
        latest.view!!.findViewById<View>(R.id.btn_send).performClick()
        write(screen, "面馆的灯笼真好看")
        // The new comment is expected first in the latest list.
        TestBackend.await { items<CommentItem>(latest).takeIf { it[0].content == "面馆的灯笼真好看" } }

        val rows = list(latest)
        // Measuring and laying out gives the RecyclerView a size, so view holders are bound for
        // the first rows; without this the lookups below give null.
        rows.measure(0, 0); rows.layout(0, 0, 1000, 2000)
        // Row 1 belongs to another user and must hide its delete view. Row 0, just written, is
        // then deleted.
        assertEquals(View.GONE, rows.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.comment_delete).visibility)
        rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.comment_delete).performClick()
        // The delete is confirmed through the tv_report view of the dialog that opened.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_report).performClick()
        TestBackend.await { items<CommentItem>(latest).takeIf { it.none { c -> c.content == "面馆的灯笼真好看" } } }
    }

    @Test
    fun replyShowsUnderItsCommentAndAsAMessageForItsAuthor() {
        // The reply is written as this second user.
        TestBackend.login(backend, "13900000000")
        // The last argument, "2", is the comment replied to, and it is checked later as PARENT_ID.
        CommentInfoActivity.LAUNCHER.start(RuntimeEnvironment.getApplication(), "书友小林", "1002", "2")
        val info = Robolectric.buildActivity(CommentInfoActivity::class.java,
                shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup().get()
        val detail = info.supportFragmentManager.findFragmentById(android.R.id.content)!!
        TestBackend.await { list(detail).adapter!!.itemCount.takeIf { it > 0 } }
        // Clicking the edit text opens the writer for result rather than typing in place.
        detail.view!!.findViewById<View>(R.id.custom_edit_text).performClick()
        write(info, "我也在等")
        TestBackend.await { items<CommentItem>(detail).takeIf { it.any { c -> c.content == "我也在等" } } }

        UserManager.getInstance().clearUserInfo()
        // After clearing the session, the test logs in again with the default account so that its
        // message list is read.
        TestBackend.login(backend)
        val center = Robolectric.buildActivity(MessageCenterActivity::class.java).setup().get()
        val messages = center.supportFragmentManager.findFragmentById(android.R.id.content)!!
        // The newest message must carry the reply text as replyMy.
        TestBackend.await { items<Message>(messages).takeIf { it.isNotEmpty() && it[0].replyMy == "我也在等" } }
        val rows = list(messages)
        rows.measure(0, 0); rows.layout(0, 0, 1000, 2000)
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Opening the message must pass the parent comment id "2".
        assertEquals("2", shadowOf(center).nextStartedActivity.getStringExtra("PARENT_ID"))
    }

    @Test
    fun giftAndTicketChangeTheWalletAndTheBookTotals() {
        TestBackend.login(backend)
        BookDetailActivity.start(RuntimeEnvironment.getApplication(), "1001")
        val host = Robolectric.buildActivity(BookDetailActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup().get()
        // The await waits for the reward button. Clicking it is expected to show the dialog tagged
        // reward_month_ticket, with reward and month ticket child fragments.
        TestBackend.await { host.findViewById<View>(R.id.bt_reward) }.performClick()
        val dialog = TestBackend.await { host.supportFragmentManager.findFragmentByTag("reward_month_ticket") as RewardMonthTicketDialog? }
        val reward = TestBackend.await { dialog.childFragmentManager.fragments.filterIsInstance<RewardFragment>().firstOrNull() }
        val ticket = dialog.childFragmentManager.fragments.filterIsInstance<MonthTicketFragment>()[0]
        fun text(f: android.support.v4.app.Fragment, id: Int) = f.view!!.findViewById<TextView>(id).text.toString()
        // The balance starts at 250, and the book starts with 12 tickets.
        TestBackend.await { text(reward, R.id.tv_account_blance).takeIf { it == "余额：250 充值币" } }
        assertEquals("本书已获得 12 张月票", text(ticket, R.id.tv_title))

        val gifts = reward.view!!.findViewById<RecyclerView>(R.id.recycler_view_reward)
        // Layout is needed so that position 2 has a bound view holder to click.
        gifts.measure(0, 0); gifts.layout(0, 0, 1000, 600)
        gifts.findViewHolderForAdapterPosition(2)!!.itemView.performClick() // 咖啡 50 币
        dialog.view!!.findViewById<View>(R.id.btn_send).performClick()
        // 250 minus 50 gives 200, and the ticket total stays at 12, so this gift adds no ticket.
        TestBackend.await { text(reward, R.id.tv_account_blance).takeIf { it == "余额：200 充值币" } }
        assertEquals("本书已获得 12 张月票", text(ticket, R.id.tv_title))

        // Page 1 of the dialog's pager is the month ticket page, where send spends tickets.
        dialog.view!!.findViewById<ViewPager>(R.id.viewpager).currentItem = 1
        // Each send must lower the remaining count by one: 2, then 1, then 0. Three tickets are
        // spent, so the book total goes from 12 to 15.
        for (left in 2 downTo 0) {
            dialog.view!!.findViewById<View>(R.id.btn_send).performClick()
            TestBackend.await { text(ticket, R.id.tv_remain_ticket_count).takeIf { it == "本月剩余：$left 张（月初自动获得）" } }
        }
        assertEquals("本书已获得 15 张月票", text(ticket, R.id.tv_title))
        // 月票用完，月票页换成礼物，高亮的是第一个（蛋糕）
        dialog.view!!.findViewById<View>(R.id.btn_send).performClick()
        // 200 minus 100 gives 100, so the cake sent in place of a ticket costs 100.
        TestBackend.await { text(reward, R.id.tv_account_blance).takeIf { it == "余额：100 充值币" } }
    }
}
