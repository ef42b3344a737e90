/*
 * Shows the bookstore home screen: a ViewPager of tab pages with a tab strip, a search box whose
 * hint comes from the hot-search API, and a category link. onViewCreated builds the pager adapter
 * over tabStringList, which starts empty. fetchData then fills that list from the bookstore-tab
 * API, notifies the adapter and the tab strip, and moves the pager to the tab whose typeId matches
 * the stored channel preference. An empty or failed tab response shows a layout inflated once from
 * a ViewStub, and its reload button calls fetchData again.
 */
package com.galnolix.sugeng.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView

import com.galnolix.common.util.CollectionUtils
import com.galnolix.common.util.PreferencesUtil
import com.galnolix.common.widget.RoundLinearLayout
import com.galnolix.sugeng.R
import com.galnolix.sugeng.config.PrefKeys
import com.galnolix.sugeng.model.api.APIError
import com.galnolix.sugeng.model.api.APIManager
import com.galnolix.sugeng.model.api.ResponseResultCallback
import com.galnolix.sugeng.model.bean.HotSearch
import com.galnolix.sugeng.model.bean.RankingChannel as TabChannel
import com.galnolix.sugeng.view.actvitity.CategoryActivity
import com.galnolix.sugeng.view.actvitity.SearchActivity
import com.galnolix.sugeng.view.adapter.BookstorePageAdapter
import com.galnolix.sugeng.view.base.BaseFragment

import kotlinx.android.synthetic.main.fragment_bookstore_main.*

import retrofit2.Call

//书城主页
class BookstoreMainFragment : BaseFragment() {
    /**
     * Created in initPageSubFragment and null until then, so fetchData reaches it through ?.
     */
    private var bookstorePageAdapter: BookstorePageAdapter? = null
    private val tabStringList = mutableListOf<TabChannel>()

    private var mErrorLayout: View? = null
    private var btnReload: TextView? = null
    private var hintText: TextView? = null

    private fun fetchAndUpdateSearchWorld() {
        val call = APIManager.get().api.hotSearch
        call.enqueue(object : ResponseResultCallback<HotSearch>() {
            override fun onSuccess(call: Call<HotSearch>, hotSearch: HotSearch?) {
                // The response can arrive after the fragment has left its activity, so the hint is
                // set only while the fragment is added and not detached. A null body leaves the
                // old hint.
                if (!isDetached && isAdded && hotSearch != null) {
                    val searchWorldView: TextView? = view?.findViewById(R.id.tv_search_word)
                    searchWorldView?.text = hotSearch.defaultX
                }
            }
        })
    }


    private fun fetchData() {
        APIManager.get().api.bookStoreTab
                .enqueue(object : ResponseResultCallback<List<TabChannel>>() {
                    override fun onSuccess(
                        call: Call<List<TabChannel>>,
                        tabs: List<TabChannel>?
                    ) {
                        if (!isAttach) return
                        if (CollectionUtils.isNotEmpty(tabs)) {
                            // Setting the limit to the tab count keeps every page alive. With 5
                            // tabs the pager keeps up to 5 pages on each side of the current one,
                            // so no tab page is destroyed while swiping.
                            viewpager.offscreenPageLimit = tabs!!.size
                            // This is the same list the adapter was built with, so refilling it and
                            // then notifying is what makes the pages appear. The list outlives the
                            // view, so a recreated view's fetch replaces the tabs.
                            tabStringList.clear()
                            tabStringList.addAll(tabs)
                            bookstorePageAdapter?.notifyDataSetChanged()
                            tabs_bookstore?.notifyDataSetChanged()

                            // Reads the stored channel, or 2 when nothing is stored.
                            val lastTab =
                                PreferencesUtil.get(PrefKeys.CHANNEL, 2)
                            // The loop has no break, so if several tabs share the stored typeId
                            // the last one is selected, and if none matches the pager stays where
                            // it is. Example: typeIds 1, 2, 3 with stored 2 select index 1.
                            for (i in tabs.indices) {
                                if (tabs[i].typeId.toInt() == lastTab) {
                                    viewpager.currentItem = i
                                }
                            }
                        } else {
                            // A null or empty tab list is handled the same way as a failed
                            // request.
                            showErrorView()
                        }
                    }

                    override fun onFail(
                        call: Call<List<TabChannel>>?,
                        e: APIError?
                    ) {
                        // Both callbacks return without touching views when isAttach is false.
                        if (!isAttach) return
                        showErrorView()
                    }
                })
    }

    /**
     * Binds the pager and tab strip to the still-empty tab list first, so both are in place to be
     * notified when fetchData's response fills that list.
     */
    private fun initPageSubFragment() {
        bookstorePageAdapter =
                BookstorePageAdapter(childFragmentManager, tabStringList)
        viewpager.adapter = bookstorePageAdapter
        tabs_bookstore.setViewPager(viewpager)
        fetchData()
    }

    override fun inflate(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater?.inflate(R.layout.fragment_bookstore_main, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new view has its own error stub; the layout inflated in the old one is dropped.
        mErrorLayout = null
        initPageSubFragment()

        view.findViewById<RoundLinearLayout>(R.id.search_view).setOnClickListener {
            startActivity(Intent(activity, SearchActivity::class.java))
        }

        view.findViewById<TextView>(R.id.tv_category).setOnClickListener {
            startActivity(Intent(activity, CategoryActivity::class.java))
        }
        // The hot-search response looks up tv_search_word in the view that exists when the
        // response arrives.
        fetchAndUpdateSearchWorld()
    }


    /**
     * A ViewStub can be inflated only once, so the inflated layout is kept and reused on later
     * errors in the same view.
     */
    fun showErrorView() {
        if (mErrorLayout == null) {
            val viewStub = view?.findViewById<ViewStub>(R.id.viewstub_error_layout)
            mErrorLayout = viewStub?.inflate()
        }
        // Looked up on every call, so the hint text and reload listener are set again even when
        // the layout is reused.
        hintText = mErrorLayout?.findViewById<View>(R.id.tv_error_empty) as TextView
        hintText?.text = "没有相关数据，请刷新"
        btnReload =
                mErrorLayout?.findViewById<View>(R.id.tv_error_reload) as TextView
        // Reload hides the error layout at once and fetches again. If that fetch fails or returns
        // no tabs, showErrorView shows the same layout again.
        btnReload?.setOnClickListener {
            fetchData()
            mErrorLayout?.visibility = View.GONE
        }
        mErrorLayout?.visibility = View.VISIBLE
    }

}
