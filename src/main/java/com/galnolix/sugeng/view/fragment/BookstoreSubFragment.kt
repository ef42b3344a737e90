/*
 * Shows one bookstore tab as a paged list. createFragment puts the tab's typeId in the arguments,
 * onAttach reads it into pageId, and createPresenter hands pageId to BookStorePresenter, which
 * loads pages of getLimit items for BookStoreSubAdapter. The first load asks the ad SDK for feed
 * ads before loading data, and a refresh asks again. One ad picked at random is wrapped in
 * AdBookStore and set as the presenter's header item. While the list scrolls, image requests pause
 * and a top search bar fades in as the scroll offset nears searchBarOffset.
 */
package com.galnolix.sugeng.view.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.fold.recyclyerview.flexibledivider.HorizontalDividerItemDecoration
import com.galnolix.common.util.Abase
import com.galnolix.common.util.ConvertUtils
import com.galnolix.common.widget.RoundLinearLayout
import com.galnolix.sugeng.R
import com.galnolix.sugeng.ad.AdManagerHolder
import com.galnolix.sugeng.presenter.BookStorePresenter
import com.galnolix.sugeng.model.api.APIError
import com.galnolix.sugeng.model.bean.BookStore
import com.galnolix.sugeng.model.glide.GlideApp
import com.galnolix.sugeng.view.actvitity.SearchActivity
import com.galnolix.sugeng.view.adapter.BookStoreSubAdapter
import com.galnolix.sugeng.view.base.BaseFragment
import com.galnolix.sugeng.view.base.BaseListFragment

import java.util.Collections

/**
 * 每个子 Fragment 对应不同的 Tab
 */
class BookstoreSubFragment : BaseListFragment<Any, BookStorePresenter, BookStoreSubAdapter>() {

    /**
     * Assigned only in onAttach, from the TYPE_ID argument. createPresenter passes whatever value
     * it holds at that moment, which is null if the argument is missing.
     */
    var pageId: String? = null
        private set
    private var bookStoreSubAdapter: BookStoreSubAdapter? = null
    /**
     * Backing list handed to the adapter in createAdapter.
     */
    private val mBookStoreList = mutableListOf<BookStore>()
    /**
     * 出现顶部搜索框的列表滚动偏移阈值
     */
    private val searchBarOffset = ConvertUtils.dp2px(60F).toFloat()

    //书城列表中的信息流广告项
    class AdBookStore(private val ad: TTFeedAd) :
            BookStore() {

        // Gives the ad item a module so the divider provider can read it like any BookStore entry:
        // the module name is the ad title and the template id is 1000. Because 1000 is neither 1
        // nor 2, the provider's result for an ad depends only on whether its title is empty.
        init {
            module = BookStore.ModuleBean()
            module.name = ad.title
            module.setTemplateId(1000)

        }

        fun getAd(): TTFeedAd {
            return ad
        }

    }

    /**
     * Runs on refresh. It requests up to 3 feed ads with 690x388 images and replaces the header
     * item with one of them, but starts no data load itself.
     */
    private fun fetchAd() {
        val adSlot = AdSlot.Builder()
            .setCodeId("YOUR_AD_CODE_ID")
            .setSupportDeepLink(true)
                .setImageAcceptedSize(690, 388)
            .setAdCount(3)

            .build()

        AdManagerHolder.getInstance(Abase.getContext()).createAdNative(getAttachActivity())
            .loadFeedAd(adSlot, object : TTAdNative.FeedAdListener {
                override fun onFeedAdLoad(ad: MutableList<TTFeedAd>?) {
                    // The callback can outlive the fragment, so a detached fragment ignores the
                    // result.
                    if (isDetached) {
                        return
                    }

                    Log.d("wtf", "load ad finish ${ad?.size}")
                    if (ad != null && ad.isNotEmpty()) {
                        // Math.random() is in [0, 1), so the product truncates to an index from 0
                        // to size - 1. With 3 ads, 0.7 gives 2.1, which is index 2.
                        val adItem = ad[((Math.random() * ad.size).toInt())]
                        val bookStore = AdBookStore(adItem)
                        mPresenter.setHeaderItem(bookStore)
                        // Rebinds the whole list so that the new header item appears.
                        mListAdapter.notifyDataSetChanged()
                    }
                }

                override fun onError(code: Int, message: String?) {
                    Log.d("wtf", "load ad error $code $message")
                }
            })


    }

    override fun isLoadMoreEnable(): Boolean = true

    override fun getLayoutId(): Int {
        return R.layout.fragment_bookstore_sub
    }

    override fun createAdapter(): BookStoreSubAdapter {
        bookStoreSubAdapter = BookStoreSubAdapter(mBookStoreList, getAttachActivity())
        return bookStoreSubAdapter!!
    }

    override fun createPresenter(): BookStorePresenter {
        return BookStorePresenter(this, pageId)
    }

    /**
     * Page size: each loadData call receives it through limit.
     */
    override fun getLimit(): Int = 5

    /**
     * 目前仅针对第一次载入做加载，不刷新
     */
    private fun fetchAdAndLoadAllData(activity: Activity, fetchAd: Boolean) {
        // Data is loaded only inside the ad callbacks, so the first page waits until the ad
        // request succeeds or fails. On success the header is set right after loadData is called.
        // A detached fragment returns before loadData, so nothing is loaded.
        if (fetchAd) {
            var adSlot = AdSlot.Builder()
                .setCodeId("")
                .setSupportDeepLink(true)
                    .setImageAcceptedSize(640, 320)
                .setAdCount(3)
                .build()

            AdManagerHolder.getInstance(Abase.getContext()).createAdNative(getAttachActivity())
                .loadFeedAd(adSlot, object : TTAdNative.FeedAdListener {
                    override fun onFeedAdLoad(ad: MutableList<TTFeedAd>?) {
                        if (isDetached) {
                            return
                        }

                        Log.d("wtf", "load ad finish ${ad?.size}")
                        mPresenter.loadData(limit, true)
                        if (ad != null && ad.isNotEmpty()) {
                            val adItem = ad[((Math.random() * ad.size).toInt())]

                            val bookStore = AdBookStore(adItem)
                            mPresenter.setHeaderItem(bookStore)
                        }
                    }

                    override fun onError(code: Int, message: String?) {
                        Log.d("wtf", "load ad error $code $message")
                        mPresenter.loadData(limit, true)
                    }
                })
        } else {
            mPresenter.loadData(limit, true)
        }
    }

    override fun initData() {
        // Loads only when no request is running and the list is still empty, so a tab that already
        // has rows is not reloaded.
        if (!mPresenter.isLoading
                && mPresenter.isListEmpty) {
            if (isShowLoading) {
                startLoadingView()
            }

            isEnd = false
            fetchAdAndLoadAllData(getAttachActivity(), true)
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        arguments?.let {
            pageId = it.getString(TYPE_ID)
        }
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration {
        // 8dp dividers in f5f5f5, with each row's visibility decided by the provider below.
        val builder = HorizontalDividerItemDecoration.Builder(context)
        builder.size(ConvertUtils.dp2px(8F))
        builder.colorResId(R.color.f5f5f5)
        // 无名称或模板为 1、2 的模块返回 true，负数位置返回 false
        builder.visibilityProvider { position, _ ->
            if (position >= 0) {
                // The cast is to a nullable BookStore, so a missing adapter or item gives a null
                // name. The empty-name check then makes the provider return true.
                val item = bookStoreSubAdapter?.getItem(position) as BookStore?
                val moduleName = item?.module?.name
                val templateId = item?.module?.templateId
                return@visibilityProvider TextUtils.isEmpty(moduleName) or (templateId == 1 || templateId == 2)
            }
            false
        }
        return builder.build()
    }

    override fun onRefresh() {
        super.onRefresh()
        // After the base refresh, a new ad request may replace the header item.
        fetchAd()
    }

    /**
     * 滚动时暂停加载列表项的图片，停止滚动时恢复加载
     * @param scrollState 列表滚动状态
     */
    private fun pauseOrResumeLoadImgOnScrolling(scrollState: Int) {
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            GlideApp.with(this).resumeRequests()
        } else {
            GlideApp.with(this).pauseRequests()
        }
    }

    private fun setTopSearchBarByProgress(progress: Float) {
        // The alpha follows progress directly: 0 at the top of the list and 1 once the offset
        // reaches searchBarOffset.
        view!!.findViewById<View>(R.id.search_fade_holder).alpha = progress

        // Any non-zero progress switches to the white bar with grey text and a black icon. Only an
        // offset of exactly 0 restores the translucent bar with white text and a white icon.
        if (progress != 0F) {
            view!!.findViewById<RoundLinearLayout>(R.id.tv_search_bar)
                    .setBackgroundColor(resources.getColor(R.color.white))

            view!!.findViewById<TextView>(R.id.tv_search_txt)
                    .setTextColor(resources.getColor(R.color.text_grey))
            view!!.findViewById<ImageView>(R.id.iv_search)
                    .setImageResource(R.drawable.ic_black_search)
        } else {
            view!!.findViewById<RoundLinearLayout>(R.id.tv_search_bar)
                    .setBackgroundColor(resources.getColor(R.color.translate_white))

            view!!.findViewById<TextView>(R.id.tv_search_txt)
                    .setTextColor(resources.getColor(R.color.white))
            view!!.findViewById<ImageView>(R.id.iv_search)
                    .setImageResource(R.drawable.ic_white_search)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.recycler_view).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                pauseOrResumeLoadImgOnScrolling(newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

                super.onScrolled(recyclerView, dx, dy)
                // Example: if searchBarOffset is 180 px, an offset of 90 gives 0.5, and 360 gives
                // 2, which is clamped to 1.
                var progress = recyclerView.computeVerticalScrollOffset().toFloat() / searchBarOffset
                if (progress > 1) {
                    progress = 1F
                }
                setTopSearchBarByProgress(progress)
            }
        })

        // With no item animator, notifyItemChanged from the shuffle listener rebinds the row in
        // place and runs no change animation.
        view.findViewById<RecyclerView>(R.id.recycler_view).itemAnimator = null
        // bookStoreSubAdapter is assigned in createAdapter. If that has not run yet, this call
        // does nothing and no shuffle listener is attached.
        bookStoreSubAdapter?.setOnShuffleListener(object : BookStoreSubAdapter.OnShuffleListener {
            override fun onShuffle(item: BookStore, position: Int) {
                val items = item.data
                // Shuffles the module's data list in place, then rebinds only that row.
                Collections.shuffle(items)
                bookStoreSubAdapter?.notifyItemChanged(position)
            }
        })
        view.findViewById<RoundLinearLayout>(R.id.tv_search_bar).setOnClickListener {
            startActivity(Intent(context, SearchActivity::class.java))
        }
    }

    override fun refreshData(data: MutableList<*>?, isLoadMore: Boolean, e: APIError?) {
        super.refreshData(data, isLoadMore, e)
        // The top search bar becomes visible once a load returns rows, and nothing here hides it
        // again.
        if (data?.isNotEmpty() == true) {
            view!!.findViewById<RoundLinearLayout>(R.id.tv_search_bar)
                    .visibility = View.VISIBLE
        }
    }


    companion object {
        private const val TYPE_ID = "type_id"
        /**
         * Stores typeId under TYPE_ID so that onAttach can read it back into pageId.
         */
        fun createFragment(typeId: String): BookstoreSubFragment {
            val args = Bundle()
            args.putString(TYPE_ID, typeId)
            return BaseFragment.newInstance(BookstoreSubFragment::class.java, args)
        }
    }

}
