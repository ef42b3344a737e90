/*
 * Lists the user's books that have auto-buy on, paging through api.getAutoBuyBooks with an
 * anonymous PagedPresenter. Tapping a row's close button sends subscribeAutoBuy with 0 for that
 * book. The book is removed from the adapter data only on success, so a failed request leaves its
 * row in place.
 */
package com.galnolix.sugeng.view.fragment

import com.fold.recyclyerview.BaseRecyclerAdapter
import com.fold.recyclyerview.RecyclerViewHolder
import com.galnolix.sugeng.R
import com.galnolix.sugeng.app.user.UserManager
import com.galnolix.sugeng.model.api.APIManager
import com.galnolix.sugeng.model.api.ResponseResultCallback
import com.galnolix.sugeng.model.bean.BookInfo
import com.galnolix.sugeng.presenter.PagedPresenter
import com.galnolix.sugeng.view.base.BaseListFragment
import okhttp3.ResponseBody
import retrofit2.Call

/** 开启了自动购买的书，可逐本关闭 */
class AutoBuyPrefListFragment : BaseListFragment<BookInfo, PagedPresenter<BookInfo>, AutoBuyPrefListFragment.BookAdapter>() {
    override fun createPresenter() = object : PagedPresenter<BookInfo>(this) {
        override fun requestPage(offset: Int, pageSize: Int) = api.getAutoBuyBooks(offset, pageSize)
    }

    override fun createAdapter() = BookAdapter().apply {
        setOnItemChildClickListener { _, _, position ->
            val book = getItem(position) ?: return@setOnItemChildClickListener
            APIManager.get().api.subscribeAutoBuy(UserManager.getInstance().userId, book.bid, 0)
                    .enqueue(object : ResponseResultCallback<ResponseBody>() {
                        override fun onSuccess(call: Call<ResponseBody>, body: ResponseBody?) {
                            // The book captured at tap time is removed, not the position, so rows
                            // that moved while the request ran do not change which row disappears.
                            data.remove(book)
                            notifyDataSetChanged()
                        }
                    })
        }
    }

    class BookAdapter : BaseRecyclerAdapter<BookInfo, RecyclerViewHolder>(R.layout.item_auto_buy_book) {
        override fun convert(helper: RecyclerViewHolder, item: BookInfo) {
            helper.setText(R.id.tv_book_title, item.title).addOnClickListener(R.id.btn_close_auto_buy)
        }
    }
}
