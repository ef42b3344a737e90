/*
 * Robolectric tests of the book store: channel pages with their modules and the book detail they
 * open, search with its refusal of an empty word, category filters, and the order of a ranking
 * tab. find looks for a view by its exact text, tap clicks it once it exists, and titles reads
 * book titles from a list's adapter. awaitTitles moves the main looper's clock forward and then
 * waits for an exact title list. The lambdas passed to TestBackend.await give null until the
 * wanted state holds, and await hands back a non-null value.
 */
package com.galnolix.sugeng.view.actvitity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fold.recyclyerview.BaseRecyclerAdapter
import com.galnolix.common.util.PreferencesUtil
import com.galnolix.sugeng.R
import com.galnolix.sugeng.config.PrefKeys
import com.galnolix.sugeng.BackendTest
import com.galnolix.sugeng.TestBackend
import com.galnolix.sugeng.model.bean.BookInfo
import com.galnolix.sugeng.view.adapter.BookStoreSubAdapter
import com.galnolix.sugeng.view.fragment.BookstoreMainFragment
import com.galnolix.sugeng.view.fragment.BookstoreSubFragment
import com.galnolix.sugeng.view.fragment.SearchFragment
import com.galnolix.sugeng.view.fragment.SearchResultFragment
import com.galnolix.sugeng.view.widget.searchview.SearchView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StoreScreensTest : BackendTest() {
    /**
     * A bare activity that serves only as the context for the explicit intents that open screens.
     */
    private val host = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Depth-first search for the first TextView whose whole text equals text. A ViewGroup's
     * children are tried in order and the first hit wins; any other view gives null. For example,
     * "男生" is found among the nested children of category_select_view.
     */
    private fun find(v: View, text: String): View? = if (v is TextView && v.text.toString() == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { find(g.getChildAt(it), text) }.firstOrNull() }

    /**
     * Because find gives null until a matching view exists, the click waits for labels that come
     * from the backend to appear.
     */
    private fun tap(root: View, text: String) = TestBackend.await { find(root, text) }.performClick()

    /**
     * Titles come from the adapter's data and not from bound rows, so books scrolled off screen
     * count too. Every item must be a BookInfo or the cast throws.
     */
    private fun titles(list: View) = (list.findViewById<RecyclerView>(R.id.recycler_view).adapter as BaseRecyclerAdapter<*, *>)
            .data.map { (it as BookInfo).title }

    /** 分类筛选 300ms 后才重新加载 */
    private fun awaitTitles(list: View, expected: List<String>) {
        // The reload after a filter change is posted with a delay, so the clock is moved forward
        // first. Without this the wait would only ever see the old titles.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        // Only an equal list, order included, ends the wait; the previous list or a partial one
        // gives null from takeIf.
        TestBackend.await { titles(list).takeIf { it == expected } }
    }

    @Test
    fun storeChannelPagesItsModulesAndABookOpensItsDetail() {
        val home = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val main = BookstoreMainFragment()
        // commitNow attaches the fragment synchronously, so its view exists before the waits
        // below.
        home.supportFragmentManager.beginTransaction().add(android.R.id.content, main).commitNow()
        // The search hint showing "云海行舟" is the sign that the store's first data has arrived.
        TestBackend.await { home.findViewById<TextView>(R.id.tv_search_word).text.takeIf { it == "云海行舟" } }
        // Pages are looked up among the child fragments by pageId and not by pager position. This
        // way the same lookup still works after the view is rebuilt.
        val pageOf = { id: String -> main.childFragmentManager.fragments.filterIsInstance<BookstoreSubFragment>().firstOrNull { it.pageId == id } }
        val page = TestBackend.await { pageOf("2")?.view }
        val list = page.findViewById<RecyclerView>(R.id.recycler_view)
        val modules = { (list.adapter as BookStoreSubAdapter).data.map { it.module.name } }
        // The first load is expected to give exactly five modules; more appear only after
        // scrolling.
        TestBackend.await { modules().takeIf { it.size == 5 } }

        // The inner recyclerView holds the first module's books. Clicking its first child must
        // start BookDetailActivity with book_id "1002".
        list.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0).performClick()
        val detail = shadowOf(home).nextStartedActivity
        assertEquals(BookDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("1002", detail.getStringExtra("book_id"))

        // Scrolling to the last item is expected to load further modules. The wait takes the first
        // list longer than five, which must be the first five in the same order followed by
        // "免费好书".
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        assertEquals(listOf("主编推荐", "新书速递", "完本佳作", "人气热书", "温情日常", "免费好书"),
                TestBackend.await { modules().takeIf { it.size > 5 } })

        // 书城的视图重建后（如从返回栈回来），频道不重复，页面在新的 ViewPager 里
        PreferencesUtil.put(PrefKeys.CHANNEL, 3)
        // The channel preference is stored as 3 just before this. Detaching and then attaching the
        // fragment destroys its view and builds it again, which is the rebuild case described
        // above.
        home.supportFragmentManager.beginTransaction().detach(main).commitNow()
        home.supportFragmentManager.beginTransaction().attach(main).commitNow()
        val pager = main.view!!.findViewById<ViewPager>(R.id.viewpager)
        // With channel 3 stored, the new pager is expected to open on index 1 and still hold three
        // pages, not a doubled set.
        TestBackend.await { pager.takeIf { it.currentItem == 1 } }
        assertEquals(3, pager.adapter!!.count)
        // An identity check: page "2"'s view must sit directly in the new ViewPager, not in one
        // left over from before the rebuild.
        assertTrue(pageOf("2")!!.view!!.parent === pager)
    }

    @Test
    fun searchFindsTheBookWithTheWordAndRefusesAnEmptySearch() {
        val screen = Robolectric.buildActivity(SearchActivity::class.java, Intent(host, SearchActivity::class.java)).setup().get()
        val search = screen.findViewById<SearchView>(R.id.search_view)
        TestBackend.await { search.getTextHint().takeIf { it == "云海行舟" } }
        // Two spaces count as an empty search. The toast must appear and SearchFragment must stay
        // in android.R.id.content.
        search.setText("  ")
        tap(search, "搜索")
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast())
        assertTrue(screen.supportFragmentManager.findFragmentById(android.R.id.content) is SearchFragment)

        search.setText("青山")
        tap(search, "搜索")
        // The safe cast gives null until SearchResultFragment has replaced the search fragment in
        // android.R.id.content.
        val results = TestBackend.await { screen.supportFragmentManager.findFragmentById(android.R.id.content) as? SearchResultFragment }
        awaitTitles(results.view!!, listOf("青山旧事"))
    }

    @Test
    fun categoryFilterListsOnlyMatchingBooksAndReloadsWhenChanged() {
        val screen = Robolectric.buildActivity(CategoryActivity::class.java, Intent(host, CategoryActivity::class.java)).setup().get()
        val list = screen.supportFragmentManager.findFragmentById(R.id.booklist)!!.view!!
        // Unfiltered, all four books are listed in this order. Each filter below then narrows the
        // list: 男生 keeps two books and 连载 keeps one of them.
        awaitTitles(list, listOf("青山旧事", "云海行舟", "长街灯火", "竹溪小记"))
        tap(screen.findViewById(R.id.category_select_view), "男生")
        awaitTitles(list, listOf("青山旧事", "云海行舟"))
        tap(screen.findViewById(R.id.book_serial_status_select_view), "连载")
        awaitTitles(list, listOf("青山旧事"))
        // 没有书的组合显示空列表的提示，不留上一次的书
        tap(screen.findViewById(R.id.book_paid_type_select_view), "免费")
        // The earlier tap on 免费, combined with the other filters, matches no book. The list must
        // empty and show "暂无数据" rather than keep 青山旧事.
        awaitTitles(list, emptyList())
        assertTrue(TestBackend.await { find(list, "暂无数据") }.isShown)
        // Setting the paid type back to 全部 must bring back the single earlier result, so the
        // reload follows the current filters every time.
        tap(screen.findViewById(R.id.book_paid_type_select_view), "全部")
        awaitTitles(list, listOf("青山旧事"))
    }

    @Test
    fun rankingTabListsBooksInTheOrderOfItsCount() {
        val screen = Robolectric.buildActivity(RankingActivity::class.java).setup().get()
        // The tab is found by its rank_id argument, "tipTotal", among the activity's fragments, so
        // no tab position is assumed.
        val page = TestBackend.await { screen.supportFragmentManager.fragments.firstOrNull { it.arguments?.getString("rank_id") == "tipTotal" }?.view }
        // The expected order is largest tipTotal first.
        awaitTitles(page, listOf("长街灯火", "青山旧事", "云海行舟", "竹溪小记"))
    }
}
