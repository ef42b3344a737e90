/*
 * Shows the buy options for one book chapter, fetches the price of the chosen option, and then
 * either buys the chapter or sends the user to recharge. onResume starts the flow. With nothing
 * selected it calls loadBuyOptions, which fills the grid with the server's options plus one added
 * option for all remaining chapters, selects the first option and shows the price and balance.
 * Otherwise it calls loadBuyPrice for the current selection. Tapping an option also calls
 * loadBuyPrice, which rewrites currentPrice, balance and enoughBalance. The buy button reads those
 * fields to decide between purchase and recharge. A successful purchase posts a
 * ChapterPurchasedEvent and finishes with RESULT_OK.
 */
package com.galnolix.sugeng.view.actvitity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.constraint.Group
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.TextView

import com.orhanobut.logger.Logger

import com.galnolix.common.util.ConvertUtils
import com.galnolix.common.util.ToastUtils
import com.galnolix.sugeng.R
import com.galnolix.sugeng.config.ProgressHelper
import com.galnolix.sugeng.event.ChapterPurchasedEvent
import com.galnolix.sugeng.event.EventDispatcher
import com.galnolix.sugeng.app.user.UserManager
import com.galnolix.sugeng.ui.dialog.MessageDialog
import com.galnolix.sugeng.model.api.APIError
import com.galnolix.sugeng.model.api.APIManager
import com.galnolix.sugeng.model.api.ResponseResultCallback
import com.galnolix.sugeng.model.bean.BookChapter
import com.galnolix.sugeng.model.bean.BuyInfo
import com.galnolix.sugeng.model.bean.BuyOption
import com.galnolix.sugeng.view.adapter.BuyOptionsAdapter
import com.galnolix.sugeng.view.base.BaseActivity
import com.galnolix.sugeng.view.widget.ProgressWheel

import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call

/**
 * Network callbacks arrive after the activity may already be destroyed, so each callback checks
 * isDestroyed before touching views or shared fields.
 */
class PurchaseActivity : BaseActivity() {
    /**
     * Both ids come from intent extras in onCreate. Every loader returns early without a request
     * while either one is empty.
     */
    private var bookId: String? = null
    private var bookCid: String? = null
    /**
     * Adapter for the option grid, created in setupRecycler. The span lookup and the item click
     * listener both read it.
     */
    private var adapter: BuyOptionsAdapter? = null
    private var errorView: View? = null
    private var retryButton: View? = null
    private var errorTextView: TextView? = null
    /**
     * Balance from the last options or price response. updateBalance compares it with the price.
     */
    private var balance = 0
    /**
     * Set only by updateBalance. It decides whether the buy button purchases or opens recharge.
     */
    private var enoughBalance = false
    /**
     * Price in coins of the current selection, written by both loaders and read by purchase. A
     * value of 0 makes purchase stop with a toast instead of sending a request.
     */
    private var currentPrice = 0
    /**
     * Stays null until options load. onResume uses it to choose between reloading all options and
     * only refreshing the price.
     */
    private var selectedOption: BuyOption? = null
    /**
     * Starts true and flips on each tap of the auto-buy row. subscribeAutoBuy sends it to the
     * server as 1 or 0 after every purchase attempt with enough balance.
     */
    private var autoBuy = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131492910)
        bookId = intent.getStringExtra("book_id")
        bookCid = intent.getStringExtra("book_cid")
        val chapterTitle = intent.getStringExtra("chapter_title")
        // The toolbar title is only replaced when a non-empty chapter title was passed.
        if (!TextUtils.isEmpty(chapterTitle)) {
            val title = findViewById<TextView>(R.id.tv_toolbar_title)
            title?.text = chapterTitle
        }
        setupRecycler()
        findViewById<LinearLayout>(R.id.btn_auto_buy).setOnClickListener(View.OnClickListener {
            // The check-box image swaps between two drawables so that it matches the new state of
            // autoBuy.
            autoBuy = !autoBuy
            if (autoBuy) {
                findViewById<AppCompatImageView>(R.id.iv_check_box).setImageResource(2131165357)
            } else {
                findViewById<AppCompatImageView>(R.id.iv_check_box).setImageResource(2131165356)
            }
        })
        findViewById<AppCompatTextView>(R.id.btn_buy).setOnClickListener(View.OnClickListener {
            // With enough balance, the purchase request and the auto-buy request are started one
            // after the other and neither waits for the other. Otherwise RechargeActivity opens
            // with request code 2038.
            if (enoughBalance) {
                purchase(selectedOption)
                subscribeAutoBuy()
            } else {
                val intent = Intent(this@PurchaseActivity, RechargeActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivityForResult(intent, 2038)
            }
        })
    }

    /**
     * Running the load here, and not only in onCreate, means that returning from RechargeActivity
     * fetches a fresh balance and price for the option already selected.
     */
    override fun onResume() {
        super.onResume()
        if (selectedOption == null) {
            loadBuyOptions()
        } else {
            loadBuyPrice(selectedOption)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Builds a two-column grid in which only the last item spans both columns. That last item is
     * the all-remaining option that loadBuyOptions appends. The click listener updates the
     * selection and refetches the price.
     */
    private fun setupRecycler() {
        adapter = BuyOptionsAdapter()
        findViewById<RecyclerView>(R.id.recycler_view).setAdapter(adapter)
        val gridLayoutManager = GridLayoutManager(this, 2)
        gridLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                if (adapter == null) {
                    return 1
                }
                // Example: with 4 items, position 3 gets span 2 and positions 0 to 2 get span 1.
                return if (position == adapter!!.getItemCount() - 1) {
                    gridLayoutManager.getSpanCount()
                } else {
                    1
                }
            }
        })
        findViewById<RecyclerView>(R.id.recycler_view).setLayoutManager(gridLayoutManager)
        findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(GridSpacingDecoration(2, ConvertUtils.dp2px(15f), ConvertUtils.dp2px(15f)))
        if (adapter != null) {
            adapter!!.setOnItemClickListener { adapter, v, position ->
                val optionsAdapter = adapter as BuyOptionsAdapter
                // Taps on the item that is already selected, or on a disabled item, change nothing
                // and send no request.
                if (optionsAdapter.getSelectedPosition() != position) {
                    if (optionsAdapter.getData().get(position).isEneable) {
                        optionsAdapter.setSelectedPosition(position)
                        selectedOption = optionsAdapter.getItem(position)
                        // The whole list is redrawn so that the old and the new selected items
                        // both update their look.
                        adapter.notifyDataSetChanged()
                        loadBuyPrice(optionsAdapter.getItem(position))
                    }
                }
            }
        }
    }

    /**
     * Spaces grid cells horizontally and adds top spacing to every item below the first row.
     */
    class GridSpacingDecoration : RecyclerView.ItemDecoration {
        private val spanCount: Int
        private val spacing: Int
        private val topSpacing: Int

        constructor(spanCount: Int, spacing: Int, topSpacing: Int) {
            this.spanCount = spanCount
            this.spacing = spacing
            this.topSpacing = topSpacing
        }

        /**
         * Example with spanCount 2 and spacing 30px: column 0 gets left 0 and right 15, column 1
         * gets left 15 and right 0. Adjacent cells are therefore 30px apart and the outer edges
         * get no offset.
         */
        override fun getItemOffsets(outRect: Rect, view: View,
                                    parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            val layoutManager = parent.getLayoutManager()
            var spanSize = 0
            if (layoutManager is GridLayoutManager) {
                // spanSize keeps the value 0 when the layout manager is not a GridLayoutManager,
                // and the full-width branch below is then skipped.
                spanSize = layoutManager.getSpanSizeLookup().getSpanSize(position)
            }
            // The column comes from the adapter position alone. This matches the layout as long as
            // the only full-width item is the last one.
            val column = position % spanCount
            outRect.left = spacing * column / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            if (position >= spanCount) {
                outRect.top = topSpacing
            } // item top
            if (spanSize == 2) {
                // A full-width item gets zero left and right offsets.
                outRect.left = 0
                outRect.right = 0
            }
        }
    }

    /**
     * A ViewStub can only be inflated once, so the inflated view is cached in errorView and reused
     * on later calls. The retry button hides the error view, shows the progress wheel and reloads
     * the options.
     */
    private fun showErrorView() {
        if (errorView == null) {
            val viewStub = findViewById<ViewStub>(R.id.stub_error_layout)
            errorView = viewStub.inflate()
        }
        errorTextView = errorView?.findViewById<View>(R.id.tv_error_message) as TextView
        errorTextView?.setText("没有相关数据，请刷新")
        retryButton = errorView?.findViewById(R.id.btn_tryAgain)
        retryButton?.setOnClickListener(View.OnClickListener {
            loadBuyOptions()
            errorView?.setVisibility(View.GONE)
            findViewById<ProgressWheel>(R.id.progress_wheel).setVisibility(View.VISIBLE)
        })
        errorView?.setVisibility(View.VISIBLE)
        // The bottom bar with the price and the buy button is hidden while the error view is up.
        // showContent and a successful options load make it visible again.
        findViewById<View>(R.id.bottom_fun_container)?.visibility = View.INVISIBLE
    }

    private fun purchase(option: BuyOption?) {
        if (!TextUtils.isEmpty(bookId) && !TextUtils.isEmpty(bookCid) && option != null) {
            // currentPrice is the value from the last options or price response. A free selection
            // shows a toast and sends no request.
            if (currentPrice == 0) {
                ToastUtils.showShort("当前免费，无需购买")
                Logger.d("price is 0")
                return
            }
            ProgressHelper.show()
            var option_id: String? = option.id
            var chapter_count: String? = null
            // The all-remaining option has an empty id, so the request sends its chapter count and
            // a null option id. Other options send their id and a null count.
            if (option.isAllRest) {
                chapter_count = option.chapterAmount.toString()
                option_id = null
            }
            APIManager.get().getApi().purchaseChapter(UserManager.getInstance().getUserId(), bookId!!, bookCid!!,
                    option_id, chapter_count, currentPrice)
                    .enqueue(object : ResponseResultCallback<ResponseBody>() {
                        override fun onFail(call: Call<ResponseBody>?, error: APIError?) {
                            if (isDestroyed) {
                                return
                            }
                            ProgressHelper.hide()
                            ToastUtils.showShort("购买失败 " + error?.errorUserMsg)
                        }

                        // A successful response must contain download_url. The purchased chapter
                        // is handed to listeners through EventDispatcher before the activity
                        // closes with RESULT_OK.
                        override fun onSuccess(call: Call<ResponseBody>?, body: ResponseBody?) {
                            if (isDestroyed) {
                                return
                            }

                            if (body != null) {
                                val chapter = BookChapter()
                                chapter.setCid(bookCid)
                                chapter.setUrl(JSONObject(body.string()).getString("download_url"))
                                EventDispatcher.getInstance().post(ChapterPurchasedEvent(chapter))
                                ToastUtils.showShort("购买成功")
                                setResult(Activity.RESULT_OK)
                                finish()
                            }
                        }
                    })
        }
    }

    /**
     * Unlike loadBuyOptions, this method also needs a logged-in user. Without one it returns
     * before showing progress.
     */
    private fun loadBuyPrice(option: BuyOption?) {
        if (TextUtils.isEmpty(bookId) || TextUtils.isEmpty(bookCid) || option == null
                || !UserManager.getInstance().isLogin()) {
            return
        }
        ProgressHelper.show()
        var option_id: String? = option.id
        var chapter_count: String? = null
        if (option.isAllRest) {
            chapter_count = option.chapterAmount.toString()
            option_id = null
        }
        APIManager.get().getApi().getBuyPrice(UserManager.getInstance().getUserId(), bookId!!, bookCid!!,
                option_id, chapter_count)
                .enqueue(object : ResponseResultCallback<ResponseBody>() {
                    override fun onFail(call: Call<ResponseBody>?, error: APIError?) {
                        if (isDestroyed) {
                            return
                        }
                        ProgressHelper.hide()
                    }

                    override fun onSuccess(call: Call<ResponseBody>?, body: ResponseBody?) {
                        if (isDestroyed) {
                            return
                        }

                        if (body != null) {
                            ProgressHelper.hide()
                            try {
                                val json = JSONObject(body.string())
                                val needPay = json.getInt("need_pay")
                                // optInt returns 0 when original_price is absent, while need_pay
                                // and account_balance must be present or a JSONException is logged
                                // and the views stay unchanged.
                                val originalPrice = json.optInt("original_price")
                                val builder = buildPriceText(needPay)
                                balance = json.getInt("account_balance")
                                if (originalPrice != needPay) {
                                    val origin = " (原价：" + originalPrice + "币)"
                                    builder.append(origin)
                                    // The start index is the length of the text built by
                                    // buildPriceText: a five-character label, then the price
                                    // digits, then one character. Example: need_pay 30 gives 5 + 2
                                    // + 1 = 8, which is exactly where the appended original-price
                                    // text begins.
                                    val startIndex = (Integer.toString(needPay) + "币").length + 5
                                    val strikethroughSpan = StrikethroughSpan()
                                    val foregroundColorSpan = ForegroundColorSpan(Color.parseColor("#4c263036"))
                                    val sizeSpan = AbsoluteSizeSpan(12, true)
                                    // The same range gets three spans: strikethrough, a
                                    // translucent color and a 12dp size. Only the appended
                                    // original price is styled, and the price to pay keeps its
                                    // accent color.
                                    builder.setSpan(strikethroughSpan, startIndex,
                                            startIndex + origin.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                                    builder.setSpan(foregroundColorSpan, startIndex,
                                            startIndex + origin.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                                    builder.setSpan(sizeSpan, startIndex, startIndex + origin.length,
                                            Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                                }
                                findViewById<View>(R.id.btn_need_pay_amount)?.let {
                                    (findViewById<View>(R.id.btn_need_pay_amount) as AppCompatTextView)
                                            .setText(builder)
                                }
                                // The price and balance from this response replace the earlier
                                // values, so the buy button now acts on the option the user just
                                // picked.
                                currentPrice = needPay
                                updateBalance(balance, needPay)
                            } catch (e: JSONException) {
                                Logger.e(e.message)
                            }

                        }
                    }
                })
    }

    /**
     * Loads the option list and the starting price and balance. It does not require login. On
     * failure it hides the content group and shows the error view.
     */
    private fun loadBuyOptions() {
        if (TextUtils.isEmpty(bookId) || TextUtils.isEmpty(bookCid)) {
            return
        }
        showProgress()
        APIManager.get().getApi().getBuyOptions(UserManager.getInstance().getUserId(), bookId!!, bookCid!!)
                .enqueue(object : ResponseResultCallback<BuyInfo>() {
                    override fun onSuccess(call: Call<BuyInfo>?, info: BuyInfo?) {
                        if (isDestroyed) {
                            return
                        }
                        if (info != null) {
                            findViewById<Group>(R.id.group).visibility = View.VISIBLE
                            // updatePreLayout passes the Group's new visibility on to the views it
                            // references in the root ConstraintLayout.
                            findViewById<Group>(R.id.group).updatePreLayout(findViewById<ConstraintLayout>(R.id.root))
                            // This synthetic option stands for buying every remaining chapter. Its
                            // id is empty and isAllRest is set, so purchase and price requests
                            // send chapter_count instead of an option id. isShow is 0, and the
                            // option disabled, when no chapters remain.
                            val option = BuyOption()
                            option.chapterAmount = info.restChapterCount
                            val count = option.chapterAmount
                            option.isAllRest = true
                            option.discount = 0f
                            option.isShow = if (count != 0) 1 else 0
                            option.isEneable = count != 0
                            option.id = ""
                            info.buyOptions.add(option)
                            currentPrice = info.currentPrice
                            findViewById<View>(R.id.btn_need_pay_amount)?.let {
                                (findViewById<View>(R.id.btn_need_pay_amount) as AppCompatTextView)
                                        .setText(buildPriceText(info.currentPrice))
                            }
                            // The server's first option is selected by default. Because the
                            // all-remaining option was just appended, the list always holds at
                            // least one item at this point.
                            if (info.buyOptions.size > 0)
                                selectedOption = info.buyOptions[0]
                            adapter?.setNewData(info.buyOptions)
                            findViewById<View>(R.id.bottom_fun_container)?.visibility = View.VISIBLE
                            // Balance and enoughBalance are set here from the starting price. A
                            // later tap on an option refreshes them through loadBuyPrice.
                            balance = info.accountBalance
                            updateBalance(info.accountBalance, info.currentPrice)
                            hideProgress()
                            showContent()
                        }
                    }

                    override fun onFail(call: Call<BuyInfo>?, error: APIError?) {
                        super.onFail(call, error)
                        if (isDestroyed) {
                            return
                        }
                        findViewById<Group>(R.id.group).visibility = View.GONE
                        findViewById<Group>(R.id.group).updatePreLayout(findViewById<ConstraintLayout>(R.id.root))
                        hideProgress()
                        showErrorView()
                    }
                })
    }

    /**
     * A balance equal to the price counts as enough. Example: balance 20 and price 50 show a
     * shortfall of 30 and turn the button into a recharge button.
     */
    private fun updateBalance(balance: Int, currentPrice: Int) {
        if (balance >= currentPrice) {
            enoughBalance = true
            val tvAccountBalance = findViewById<TextView>(R.id.tv_account_blance)
            tvAccountBalance?.visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.btn_buy)
                    .setText("立即购买")
        } else {
            enoughBalance = false
            val tvAccountBalance = findViewById<TextView>(R.id.tv_account_blance)
            tvAccountBalance?.text = ("余额不足，还差 " + (currentPrice - balance) + "书币")
            tvAccountBalance?.visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.btn_buy)
                    .setText("立即充值")
        }
    }

    private fun showProgress() {
        findViewById<ProgressWheel>(R.id.progress_wheel)?.visibility = View.VISIBLE
    }

    private fun hideProgress() {
        val wheel = findViewById<ProgressWheel>(R.id.progress_wheel)
        wheel?.visibility = View.INVISIBLE
    }

    private fun showContent() {
        findViewById<View>(R.id.bottom_fun_container)?.visibility = View.VISIBLE
        if (errorView != null) {
            errorView!!.visibility = View.GONE
        }
    }

    override fun setupToolbar() {
        val builder = MessageDialog.Builder(this)
        builder.setTitle("购买章节")
        builder.build()
    }

    /**
     * Besides returning the price text, this sets the hint line above it to the free-chapter or
     * paid-chapter message, chosen by whether the price is 0.
     */
    fun buildPriceText(price: Int): SpannableStringBuilder {
        findViewById<AppCompatTextView>(R.id.tv_purchase_hint).text = if (price == 0) "本章无需付费" else "本章为付费章节"
        val tokenAmount = "需要支付：$price\u5e01"
        val builder = SpannableStringBuilder(tokenAmount)
        val foreSpan = ForegroundColorSpan(resources.getColor(R.color.colorAccent))
        // The accent color covers the price digits and the one character after them, starting
        // after the five-character label. Example: price 120 gives the range 5 to 9.
        builder.setSpan(foreSpan, 5, (Integer.toString(price) + "币").length + 5,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        return builder
    }

    companion object {
        /**
         * Only a null context or chapter is rejected here. The chapter's ids are passed on
         * unchecked. FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an
         * activity.
         */
        fun start(context: Context?, chapter: BookChapter?) {
            if (context != null && chapter != null) {
                val intent = Intent(context, PurchaseActivity::class.java)
                intent.putExtra("book_id", chapter.bid)
                intent.putExtra("book_cid", chapter.cid)
                intent.putExtra("chapter_title", chapter.title)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }

        fun start(context: Context?, bookId: String?, bookCid: String?, title: String?) {
            // Both ids are required here. The BookChapter overload of start() passes the chapter's ids without checking, and
            // the loaders then return early if either one is empty.
            if (context != null && !TextUtils.isEmpty(bookId) && !TextUtils.isEmpty(bookCid)) {
                val intent = Intent(context, PurchaseActivity::class.java)
                intent.putExtra("book_id", bookId)
                intent.putExtra("book_cid", bookCid)
                intent.putExtra("chapter_title", title)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }
    }

    /**
     * The setting is sent per book only, keyed by bookId and not by chapter. The result is only
     * logged, so the purchase flow never depends on it.
     */
    private fun subscribeAutoBuy() {
        if (TextUtils.isEmpty(bookId) || TextUtils.isEmpty(bookCid) || !UserManager.getInstance().isLogin()) {
            return
        }
        val autoBuyInt = if (autoBuy) 1 else 0
        APIManager.get().getApi()
                .subscribeAutoBuy(UserManager.getInstance().getUserId(), bookId!!, autoBuyInt)
                .enqueue(SubscribeAutoBuyCallback())
    }

    /************************ SubscribeAutoBuyCallback ************************/
    class SubscribeAutoBuyCallback : ResponseResultCallback<ResponseBody>() {
        /**
         * Failures are only passed to the base callback and logged. The user sees nothing, and the
         * local autoBuy flag is not reverted.
         */
        override fun onFail(call: Call<ResponseBody>?, error: APIError?) {
            super.onFail(call, error)
            Logger.i(error?.errorMessage)
        }

        override fun onSuccess(call: Call<ResponseBody>?, body: ResponseBody?) {
            Logger.i("订阅修改成功")
        }

    }
}
