package com.galnolix.sugeng.view.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.support.annotation.Keep
import android.support.constraint.ConstraintLayout
import android.support.constraint.Group
import android.support.v4.content.ContextCompat
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.orhanobut.logger.Logger
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.fold.dialog.widget.NormalDialog
import com.galnolix.common.animation.FadeEnter.FadeEnter
import com.galnolix.common.animation.FadeExit.FadeExit
import com.galnolix.common.bar.ImmersionBar
import com.galnolix.common.util.Abase
import com.galnolix.common.util.ActivityUtils
import com.galnolix.common.util.CollectionUtils
import com.galnolix.common.util.ConvertUtils
import com.galnolix.common.util.StringUtils
import com.galnolix.common.util.ToastUtils
import com.galnolix.common.widget.RoundTextView
import com.leon.channel.helper.ChannelReaderUtil
import com.galnolix.reader.reading.ReadActivity
import com.galnolix.sugeng.R
import com.galnolix.sugeng.app.user.UserManager as AccountHelper
import com.galnolix.sugeng.event.BusEvent
import com.galnolix.sugeng.event.EventDispatcher
import com.galnolix.sugeng.model.api.APIError
import com.galnolix.sugeng.model.api.APIManager
import com.galnolix.sugeng.model.api.ResponseResultCallback
import com.galnolix.sugeng.model.bean.BookDetail
import com.galnolix.sugeng.model.bean.BookInfo
import com.galnolix.sugeng.model.data.BookShelfDataRepo
import com.galnolix.sugeng.model.glide.GlideApp
import com.galnolix.sugeng.model.glide.GlideUtils
import com.galnolix.sugeng.view.actvitity.BookCatalogActivity
import com.galnolix.sugeng.view.actvitity.BookDetailActivity
import com.galnolix.sugeng.view.actvitity.CommentListActivity
import com.galnolix.sugeng.view.actvitity.LoginActivity
import com.galnolix.sugeng.view.actvitity.PurchaseActivity
import com.galnolix.sugeng.view.adapter.CommentAdapter
import com.galnolix.sugeng.view.base.BaseActivity
import com.galnolix.sugeng.view.base.BaseFragment
import com.galnolix.sugeng.view.common.EventTracker
import com.galnolix.sugeng.view.common.RewardMonthTicketDialog
import com.galnolix.sugeng.view.widget.EqualSpaceRowView
import com.galnolix.sugeng.view.widget.ExpandableTextView
import com.galnolix.sugeng.view.widget.MTextView
import com.galnolix.sugeng.view.widget.ProgressWheel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import okhttp3.ResponseBody
import retrofit2.Call
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * mBookDetail is the state shared between the fetch callback and every button; it stays null until
 * the first successful fetch.
 */
class BookDetailFragment : BaseFragment() {


    companion object {

        /**
         * Argument key written by newInstance and read back in onCreate; getExtraKey returns the
         * same value.
         */
        val KEY_BOOK_ID = "book_id"

        fun getExtraKey() = KEY_BOOK_ID

        /**
         * Returns null for a null or empty id, so no fragment is ever created without a book id
         * and callers must handle the null.
         */
        fun newInstance(bookId: String?): BookDetailFragment? {
            if (!TextUtils.isEmpty(bookId)) {
                val args = Bundle()
                args.putString(KEY_BOOK_ID, bookId)
                val fragment = BookDetailFragment()
                fragment.arguments = args
                return fragment
            }
            return null
        }
    }

    /**
     * Replaced on each successful fetch; the click handlers do nothing, or only log, while it is
     * still null.
     */
    var mBookDetail: BookDetail? = null

    /**
     * Read once from the arguments in onCreate. If it is missing or empty, fetchData finishes the
     * host activity instead of calling the API.
     */
    private var mBookId: String? = null

    /**
     * Assigned in initView. The fetch success path and the delete listener both use it, so
     * initView must have run before a fetch returns.
     */
    private lateinit var mCommentAdapter: CommentAdapter

    var mCommentFooter: View? = null
    var mLayoutHeader: View? = null
    var scrollView: NestedScrollView? = null
    var mBtnAddBookshelf: TextView? = null
    var mErrorView: View? = null

    override fun inflate(inflater: LayoutInflater, parent: ViewGroup?, savedInst: Bundle?): View {
        return inflater.inflate(R.layout.fragment_book_detail, parent, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBookId = arguments?.getString(KEY_BOOK_ID)
    }

    /**
     * Does nothing until showErrorView has inflated the stub at least once.
     */
    private fun hideErrorView() {
        if (mErrorView != null) {
            mErrorView!!.visibility = View.GONE
        }
    }

    /**
     * The ViewStub can be inflated only once, so the inflated view is kept in mErrorView and later
     * calls in the same view only change its visibility. The progress wheel is hidden so the two
     * never show together.
     */
    private fun showErrorView() {
        if (mErrorView == null) {
            // inflate() replaces the stub in the layout, which is why the result is cached and the
            // stub is never looked up again for this view.
            mErrorView = requireView().findViewById<ViewStub>(R.id.stub_error_layout).inflate()
            val errorIcon = mErrorView!!.findViewById<ImageView>(R.id.iv_error)
            val errorIconParams = (errorIcon.layoutParams as LinearLayout.LayoutParams)
            // Pushes the error icon 200dp down the page.
            errorIconParams.topMargin = ConvertUtils.dp2px(200f)
            errorIcon.layoutParams = errorIconParams
            val btnReload = mErrorView!!.findViewById<View>(R.id.error_hint_btn)
            btnReload.setOnClickListener {
                reloadData()
            }
        }
        mErrorView?.visibility = View.VISIBLE
        hideProgressView()
    }

    private fun showProgressView() {
        // view is null-checked because onDetach also calls hideProgressView, possibly after the
        // view is gone.
        view?.findViewById<ProgressWheel>(R.id.progress_view)?.visibility = View.VISIBLE
    }

    private fun hideProgressView() {
        view?.findViewById<ProgressWheel>(R.id.progress_view)?.visibility = View.GONE
    }

    /**
     * The order matters: the error view is hidden and the spinner shown before the request, so a
     * new failure can show the error view again through showErrorView.
     */
    private fun reloadData() {
        hideErrorView()
        showProgressView()
        fetchData()
    }

    private fun initView() {
        // Without a context nothing is wired, and mCommentAdapter stays unassigned.
        if (context == null) {
            return
        }
        requireView().findViewById<ImageView>(R.id.back).setOnClickListener { activity?.onBackPressed() }

        requireView().findViewById<ImageView>(R.id.btn_share).setOnClickListener {
            showShareDialog(mBookDetail)
        }

        mLayoutHeader = requireView().findViewById(R.id.layout_header)
        scrollView = requireView().findViewById(R.id.scroll_view)
        mBtnAddBookshelf = requireView().findViewById(R.id.btn_add_shelf)
        requireView().findViewById<ProgressWheel>(R.id.progress_view).visibility = View.VISIBLE
        showProgressView()
        // The list sits inside a NestedScrollView, so its own nested scrolling is turned off and
        // the outer view scrolls the whole page.
        requireView().findViewById<RecyclerView>(R.id.rv_comment_list).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.rv_comment_list).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        mCommentAdapter = CommentAdapter()
        mCommentAdapter.setShowReplies(false)
        requireView().findViewById<RecyclerView>(R.id.rv_comment_list).adapter = mCommentAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_comment_list).addItemDecoration(CommentListFragment.createDivider(context!!, mCommentAdapter))
        // The footer gets a fixed 48dp height and is added before the adapter is bound and given
        // its empty view.
        mCommentFooter = View.inflate(attachActivity, R.layout.fragment_book_detail_comment_item_footer, null)
        mCommentFooter?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(48f))
        mCommentAdapter.addFooterView(mCommentFooter)
        mCommentAdapter.bindToRecyclerView(requireView().findViewById(R.id.rv_comment_list))
        mCommentAdapter.setEmptyView(R.layout.fragment_comment_empty_view)

        mCommentFooter?.setOnClickListener {
            // The footer passes 0 and the write-comment button passes 1 as the last argument to
            // the same start call.
            CommentListActivity.start(activity, mBookId, 0)
        }

        requireView().findViewById<TextView>(R.id.btn_write_comment).setOnClickListener {
            CommentListActivity.start(activity, mBookId, 1)
        }

        requireView().findViewById<Group>(R.id.group_comment).visibility = View.GONE

        requireView().findViewById<ConstraintLayout>(R.id.root_catalog).setOnClickListener {
            jumpToCatalogActivity()
        }

        //开始阅读
        requireView().findViewById<AppCompatTextView>(R.id.btn_start_reading)
            .setOnClickListener {
                // A tap before the first fetch is ignored. A book with no latest chapter shows a
                // one-button dialog ("no readable chapter yet") instead of opening the reader.
                if (mBookDetail == null) return@setOnClickListener
                if (mBookDetail?.book?.latestChapter == null) {
                    showAuthDialog(context, "暂无可阅读章节")
                } else {
                    ReadActivity.start(context,mBookDetail?.book)
                }
            }
        requireView().findViewById<AppCompatTextView>(R.id.btn_add_shelf)
            .setOnClickListener {
                if (mBookDetail == null) return@setOnClickListener
                // Same guard as for reading; the dialog text reads "no chapters, cannot be
                // collected".
                if (mBookDetail?.book?.latestChapter == null) {
                    showAuthDialog(context, "暂无章节不可收藏")
                } else {
                    // run only proceeds when book is non-null, and inside it the fragment's own
                    // field is passed again, not the receiver.
                    mBookDetail?.book?.run {
                        addBookShelf(
                            attachActivity,
                            requireView().findViewById<TextView>(R.id.btn_add_shelf),
                            mBookDetail!!.book
                        )
                    }
                }
            }

        mCommentAdapter.setListener(object : CommentAdapter.OnCommentSelectListener {
            override fun onCommentSelected(commentId: String) {
                // Selecting a comment in the adapter calls deleteComment directly; this class
                // shows no confirmation step.
                if (mBookId != null) {
                    deleteComment(mBookId!!, commentId)
                }
            }
        })

        requireView().findViewById<TextView>(R.id.bt_reward).setOnClickListener {
            if (!TextUtils.isEmpty(mBookId)) {
                // Both buttons open the same dialog; the gift button passes 0 and the month-ticket
                // button passes 1.
                RewardMonthTicketDialog.show(fragmentManager, mBookId, 0)
            }
        }

        requireView().findViewById<TextView>(R.id.bt_monthTicket).setOnClickListener {
            if (!TextUtils.isEmpty(mBookId)) {
                RewardMonthTicketDialog.show(fragmentManager, mBookId, 1)
            }
        }

        //header滚动间距
        scrollView?.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
            if (headerScroll >= 0) {
                // Between 0 and 50dp of scroll, alpha is scroll divided by 200dp, so at 25dp it is
                // 0.125 and at 50dp it is 0.25. Past 50dp it jumps to 1. At zero scroll, alpha is
                // 0 and the header and toolbar title are GONE.
                if (headerScroll <= ConvertUtils.dp2px(50f)) {
                    val alpha: Float = headerScroll.toFloat() / ConvertUtils.dp2px(200f)
                    mLayoutHeader?.alpha = alpha
                    if (alpha > 0) {
                        mLayoutHeader?.visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.toolbar_title).visibility = View.VISIBLE
                    } else {
                        mLayoutHeader?.visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.toolbar_title).visibility = View.GONE
                    }
                } else {
                    mLayoutHeader?.alpha = 1f
                    mLayoutHeader?.visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.toolbar_title).visibility = View.VISIBLE
                }
            } else {
                // headerScroll is an absolute value, so this branch runs only if it were negative.
                mLayoutHeader?.visibility = View.GONE
            }
        })
        //去充值
        requireView().findViewById<AppCompatTextView>(R.id.btn_buy).setOnClickListener {
            // A logged-in user with loaded details opens the purchase screen with book id, first
            // chapter id and title. A logged-in user before the first fetch gets nothing. Anyone
            // else is sent to login with slide-up animations.
            if (AccountHelper.get().isLogin()) {
                if (mBookDetail != null) {
                    PurchaseActivity.start(activity, mBookDetail!!.book.bid, mBookDetail!!.firstChapterCid, mBookDetail!!.book.title)
                }
            } else {
                ActivityUtils.startActivity(attachActivity, LoginActivity::class.java,
                    R.anim.anim_activity_open_up, R.anim.anim_activity_close_up)
            }
        }
    }

    override fun onViewCreated(view: View, savedInst: Bundle?) {
        super.onViewCreated(view, savedInst)
        // A new view has its own error stub; the view inflated in the old one is dropped.
        mErrorView = null
        // A page-view event is logged each time a view is created, even when the id is null.
        EventTracker.onBookEvent(mBookId, "pv", null)
        initView()
    }

    /**
     * Fills one related-book cell with title, author and cover. Tapping the cell opens a new
     * detail activity for that book's bid.
     */
    private fun bindBasicBookHolder(view: View, bookInfo: BookInfo?) {
        if (bookInfo == null) return
        val tvBookName = view.findViewById<TextView>(R.id.tv_book_title)
        tvBookName.setText(bookInfo.title)

        var author = bookInfo.authorNameStr
        val tvAuthor = view.findViewById<TextView>(R.id.tv_author_name)
        tvAuthor.setText(author)
        val imgBook = view.findViewById<ImageView>(R.id.iv_book)
        if (imgBook != null) {
            GlideUtils.loadImage(GlideApp.with(imgBook), bookInfo.poster, imgBook)
        }

        view.setOnClickListener {
            BookDetailActivity.start(context, bookInfo.bid)
        }
    }

    private fun bindGridTemplate(relationBooks: List<BookInfo>?) {
        // This runs from a delayed handler post, so the fragment may already be detached, or its
        // view destroyed, by the time it fires.
        if (isDetached || view == null) return
        // A null or empty list hides the whole "others are reading" block.
        if (CollectionUtils.isEmpty(relationBooks)) {
            requireView().findViewById<LinearLayout>(R.id.ll_grid_root).visibility = View.GONE
            return
        }
        val header = requireView().findViewById<AppCompatTextView>(R.id.tv_header)
        header.setText("大家还在看")
        val tvMore = requireView().findViewById<AppCompatTextView>(R.id.tv_function_block)
        tvMore.visibility = View.GONE
        val bookViewArray = SparseArray<View>()
        bookViewArray.put(0, requireView().findViewById(R.id.sub_book_1))
        bookViewArray.put(1, requireView().findViewById(R.id.sub_book_2))
        bookViewArray.put(2, requireView().findViewById(R.id.sub_book_3))
        bookViewArray.put(3, requireView().findViewById(R.id.sub_book_4))
        val books = relationBooks!!
        // There are four cells, sub_book_1 to sub_book_4, so at most four books are shown. With 6
        // books, cells 0 to 3 are bound and the rest ignored.
        val slotCount = 4
        val size = kotlin.math.min(slotCount, books.size)
        if (size > 0) {
            for (i in 0 until size) {
                var subBookView = bookViewArray.get(i, null)
                if (subBookView != null) {
                    bindBasicBookHolder(subBookView, books[i])
                }
            }
        }

        // With fewer than four books, for example 2, cells 2 and 3 are made INVISIBLE rather than
        // GONE, so they keep their space. They are taken by position from the row's children.
        if (books.size < slotCount) {
            for (index in books.size until slotCount) {
                var subBook = requireView().findViewById<EqualSpaceRowView>(R.id.row)
                    .getChildAt(index)
                subBook.visibility = View.INVISIBLE
            }
        }

    }

    /**
     * Never negative, and 0 before initView has found the scroll view.
     */
    private val headerScroll: Int
        get() = if (scrollView != null) Math.abs(scrollView!!.scrollY) else 0

    /**
     * 免费书籍时，更改按钮文字
     */

    private fun changeReadBtnTxtByBook() {
        // Only free books change the button text, so other books keep the label from the layout.
        if (mBookDetail != null) {
            if (mBookDetail!!.book.free) {
                val btnReadBook = requireView().findViewById<AppCompatTextView>(R.id.btn_start_reading)
                btnReadBook.text = getString(R.string.freeDetailBottomStateTxt)
            }
        }
    }

    private fun fetchData() {
        // fetchData can run again while a previous request is still in flight; each success
        // overwrites mBookDetail and rebinds every view.
        if (!TextUtils.isEmpty(mBookId)) {
            val api = APIManager.get().api
            api.getBookDetail(mBookId!!).enqueue(
                object : ResponseResultCallback<BookDetail?>() {
                    override fun onSuccess(call: Call<BookDetail?>, data: BookDetail?) {
                        // A response that arrives after the fragment is no longer attached is
                        // dropped, so no view is touched.
                        if (!isAttach()) {
                            return
                        }
                        // The run block ends with a Unit-returning call, so the elvis branch is
                        // taken only when data itself is null.
                        data?.run {
                            mBookDetail = data

                            setupHeaderView(mBookDetail)
                            val bookId = mBookDetail?.book?.bid
                            val userId = AccountHelper.get().userId.toString()
                            // The shelf button label comes from whether a record exists for this
                            // book and user. The callback checks isAttach again before changing
                            // the text.
                            BookInfo.hasRecord(bookId, userId) { _, info ->
                                if (isAttach()) {
                                    if (info != null) {
                                        mBtnAddBookshelf?.text = context?.getString(R.string.addedBookShelfTxt)
                                    }else {
                                        mBtnAddBookshelf?.text = context?.getString(R.string.addBookShelfTxt)
                                    }
                                }
                            }
                            mCommentAdapter.setNewData(data.comments)
                            mCommentFooter?.let {
                                val readMore = it.findViewById<TextView>(R.id.tv_read_more)
                                // The label reads "see all comments (N)", with N taken from
                                // commentsTotal.
                                readMore?.text = "共看全部评论（${mBookDetail?.commentsTotal}条）"
                            }

                            changeReadBtnTxtByBook()

                            // The grid is bound 300ms later. onDestroy removes the post, and
                            // bindGridTemplate also checks that the fragment is attached and has a
                            // view.
                            handler.postDelayed({
                                bindGridTemplate(data.recommends)
                            },300)

                            setCopyrightInformation()
                        } ?: showErrorView()
                    }

                    override fun onFail(call: Call<BookDetail?>, error: APIError?) {
                        super.onFail(call, error)
                        if (!isAttach()) {
                            return
                        }
                        // Failures go through the base callback first, then show the reload view
                        // if still attached.
                        showErrorView()
                    }
                }
            )
        } else {
            Logger.i("bookid is null")
            // Without a book id the host activity is closed.
            activity?.finish()
        }
    }

    private fun jumpToCatalogActivity() {
        if (mBookDetail != null) {
            // The catalog receives the book, the latest-chapter tip and false.
            BookCatalogActivity.start(context, mBookDetail!!.book, mBookDetail!!.latestChapterTip, false)
        } else {
            Logger.d("mBookDetail 为空无法跳转")
        }
    }

    private fun showShareDialog(book: BookDetail?) {
        if (book != null) {
            ChannelReaderUtil.getChannel(context)
        }
    }


    /**
     * 加入书架
     * @param context
     * @param textView
     * @param book
     */

    fun addBookShelf(context: Context, textView: TextView, book: BookInfo) {
        // Whether the book is already on the shelf is read from the button's current text, so that
        // label is the state. A second tap only shows a toast.
        if (StringUtils.equals(textView.text.toString(), context.getString(R.string.addedBookShelfTxt))) {

            ToastUtils.showShort(context.getString(R.string.addedBookShelfTxt))

        } else {
            val userId = AccountHelper.get().userId.toString()
            // The record is stored under the current user id as a string, then the label changes.
            // A second tap then takes the toast branch.
            BookShelfDataRepo.getInstance().saveBookShelfRecord(book, userId)
            ToastUtils.showShort("添加成功")
            textView.text = context.getString(R.string.addedBookShelfTxt)
            EventTracker.track(Abase.getContext(), "EXPLORE_ADDFAVORITES")
            // Posts code 11, the same code onEvent handles, so the shelf label is set to "added"
            // there as well.
            dispatchLoginEvent()
        }
    }

    /**
     * 登录成功通知 更新图书书架状态
     */
    fun dispatchLoginEvent() {
        // Code 11 with true is the only combination onEvent acts on to mark the shelf button as
        // added.
        val event = BusEvent<Boolean>()
        event.code = 11
        event.data = true
        EventDispatcher.getInstance().post(event)
    }

    fun showAuthDialog(context: Context?, title: String): NormalDialog? {
        // Returns null without a context; otherwise the dialog is already showing when it is
        // returned.
        if (context == null) return null
        val builder = NormalDialog(context)
        // One button labelled "cancel", centered 18sp text and 75% of the screen width.
        builder.isTitleShow(false)
            .bgColor(ContextCompat.getColor(context, R.color.colorWhite))
            .cornerRadius(10f)
            .contentGravity(Gravity.CENTER)
            .content(title).contentTextSize(18f)
            .btnTextSize(18f, 18f)
            .btnTextColor(ContextCompat.getColor(context, R.color.colorDialogMessage), ContextCompat.getColor(context, R.color.colorAccent))
            .widthScale(0.75f)
            .showAnim(FadeEnter())
            .dismissAnim(FadeExit())
            .btnNum(1)
            .btnText("取消")
            .show()
        // This is set after show(), so it affects the dialog already on screen; only the button
        // dismisses it.
        builder.setCanceledOnTouchOutside(false)

        return builder
    }

    /**
     * Worked numbers: -5 gives "0 ", 9999 gives "9999 ", and 12999 gives 1.2999 rounded down to
     * "1.2 万". FLOOR means values are never rounded up. suffix is appended after the unit.
     */
    fun getNumberSpannble(count: Int, suffix: String = ""): String {
        var numberStr = "0"
        if (count < 0) {
            numberStr = "0"
        } else if (count < 10000) {
            // Below 10000 the plain number is used, with no unit.
            numberStr = count.toString()
        } else if (count < 99999999) {
            val df = DecimalFormat()
            // One fractional digit at most, so 10000 gives "1" and then "1 万". groupingSize 0
            // keeps separators out, so 12345678 gives "1234.5" and not "1,234.5".
            df.maximumFractionDigits = 1
            df.groupingSize = 0
            df.roundingMode = RoundingMode.FLOOR
            numberStr = df.format(count / 10000f)
        } else numberStr = String.format("%d", count / 10000)

        // A space always follows the number, so even zero ends as "0 " plus the suffix.
        val sb = StringBuilder(numberStr + " ")
        if (count >= 10000) {
            sb.append("万")
        }
        sb.append(suffix)
        return sb.toString()
    }

    /**
     * Created with no Looper argument, so it uses the Looper of the thread that constructs the
     * fragment. Its only post is the grid binding.
     */
    val handler = Handler()

    override fun onResume() {
        super.onResume()
        // Data is fetched on every resume, not only the first, so returning from the comment list
        // or purchase screen refreshes the page.
        fetchData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending grid binding along with any other queued work on this handler.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onDetach() {
        super.onDetach()
        // Safe when the view is already gone, because hideProgressView null-checks it.
        hideProgressView()
    }

    /**
     * POSTING runs the handler on whichever thread posts the event. Priority 100 orders it ahead
     * of lower-priority subscribers for the same event.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.POSTING)
    @Keep
    fun onEvent(event: BusEvent<*>?) {
        event?.run {
            when (code) {
                11 -> {
                    if (isAttach()) {
                        // Only a true payload changes the label; false or null leaves it as it is.
                        if (event.data as Boolean? == true) {
                            val mBookShelfBtn = requireView().findViewById<AppCompatTextView>(R.id.btn_add_shelf)
                            mBookShelfBtn.text = context?.getString(R.string.addedBookShelfTxt)
                        }
                    }
                }
                12 -> {
                    // Code 12 reloads the whole page.
                    fetchData()
                }
            }
        }
    }


    private fun deleteComment(bookId: String, commentId: String) {
        // A 204 response is the only path that reports success and refetches; onSuccess is left
        // empty.
        APIManager.get().api.deleteComment(bookId, commentId).enqueue(object : ResponseResultCallback<ResponseBody>() {
            override fun onResponse204(call: Call<ResponseBody>) {
                // isAdded guards the toast and refetch against a response that arrives after the
                // fragment has left its activity.
                if (isAdded) {
                    ToastUtils.showShort("删除成功")
                    fetchData()
                }
            }

            override fun onSuccess(call: Call<ResponseBody>, data: ResponseBody?) {}

            override fun onFail(call: Call<ResponseBody>, error: APIError) {
                super.onFail(call, error)
                if (isAdded) {
                    // On failure the list is left as it is and only a "delete failed" toast
                    // appears.
                    ToastUtils.showShort("删除失败")
                }
            }
        })
    }

    private fun setCopyrightInformation() {
        // An empty statement hides both the title and the text. Otherwise only the text is set,
        // and both keep the visibility they already have.
        if (mBookDetail == null) return
        //如果权益为空则不展示
        val authorize = mBookDetail?.copyright_statement
        if (StringUtils.isEmpty(authorize)) {
            requireView().findViewById<MTextView>(R.id.tv_copyright_information).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_copyright_title).visibility = View.GONE
        } else {
            val tvCopyrightInformation = requireView().findViewById<MTextView>(R.id.tv_copyright_information)
            tvCopyrightInformation.text = mBookDetail?.copyright_statement
        }

    }

    /**
     *  设置顶部显示内容
     */
    @SuppressLint("SetTextI18n")
    private fun setupHeaderView(book: BookDetail?) {
        //书籍封面
        GlideApp.with(requireView().findViewById<ImageView>(R.id.iv_book_cover))
            .load(book?.book?.poster)
            .apply(RequestOptions().placeholder(R.drawable.bg_default_white).error(R.drawable.bg_default_white))
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(requireView().findViewById<ImageView>(R.id.iv_book_cover))

        //背景
        GlideApp.with(this)
            .load(book?.book?.poster)
            .apply(RequestOptions.bitmapTransform(jp.wasabeef.glide.transformations.BlurTransformation(30, 3)).placeholder(R.color.colorTextWhite))
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(requireView().findViewById<ImageView>(R.id.iv_header_bg))

        //TOOLBAR 名称
        requireView().findViewById<TextView>(R.id.toolbar_title).text = book?.book?.title
        //书籍名称设置
        requireView().findViewById<AppCompatTextView>(R.id.tv_book_title).text = book?.book?.title
        //作者名称设置
        if (book?.book != null) {
            // With no book at all, the author falls back to "佚名" (anonymous).
            requireView().findViewById<TextView>(R.id.tv_author_name).text = book?.book?.authorNameStr
        } else {
            requireView().findViewById<TextView>(R.id.tv_author_name).text = "佚名"
        }

        //书籍总字数
        if (book?.priceFormated != null) {
            // Formatted values are only written when present, so a null keeps whatever text the
            // view already had.
            requireView().findViewById<TextView>(R.id.tv_word_cout).text = book?.priceFormated
        }

        //阅读UV数
        if (book?.readUvFormated != null) {
            requireView().findViewById<TextView>(R.id.tv_read_count).text = book?.readUvFormated
        }

        //连载或者完结状态
        requireView().findViewById<TextView>(R.id.tv_serial).text = book?.book?.bookStatusStr

        //标签分类设置
        var categorys = book?.book?.categories
        // Only the first category is shown, in tags_name_1.
        if (CollectionUtils.isNotEmpty(categorys)) {
            requireView().findViewById<RoundTextView>(R.id.tv_tags_name_1).visibility = View.VISIBLE
            requireView().findViewById<RoundTextView>(R.id.tv_tags_name_1).text = categorys?.get(0)
        }

        requireView().findViewById<ExpandableTextView>(R.id.expand_text_view)?.text = book?.book?.description
        //简介内容展开愁缩状态
        requireView().findViewById<ExpandableTextView>(R.id.expand_text_view)?.setOnNeedCollapseExpandable { it ->
            if (it) {
                // The expand/collapse label appears only when the description needs collapsing.
                // Each tap toggles it and switches the label between "expand all" and "collapse
                // all".
                requireView().findViewById<TextView>(R.id.tv_expandCollapse)?.visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_expandCollapse).setOnClickListener {
                    requireView().findViewById<ExpandableTextView>(R.id.expand_text_view)?.toggle()
                    var collapsed = requireView().findViewById<ExpandableTextView>(R.id.expand_text_view)?.isCollapsed()
                    requireView().findViewById<TextView>(R.id.tv_expandCollapse)?.text = if (collapsed == true) "展开全部" else "收起全部"
                }
            } else {
                requireView().findViewById<TextView>(R.id.tv_expandCollapse)?.visibility = View.GONE
            }
        }

        //相关标签设置
        var tags = book?.book?.tags
        if (tags != null) {
            if (tags.isNotEmpty()) {
                // Only the first two tags are used, shown in tags_name_2 and tags_name_3; any
                // further tags are ignored.
                tags.forEachIndexed { index, s ->
                    if (index == 0) {
                        requireView().findViewById<RoundTextView>(R.id.tv_tags_name_2).text = s
                        requireView().findViewById<RoundTextView>(R.id.tv_tags_name_2).visibility = View.VISIBLE
                    } else if (index == 1) {
                        requireView().findViewById<RoundTextView>(R.id.tv_tags_name_3).text = s
                        requireView().findViewById<RoundTextView>(R.id.tv_tags_name_3).visibility = View.VISIBLE
                    }
                }
            }
        }
        //最近更新时间
        var bookStatus = book?.book?.bookStatusStr
        // A finished ("完结") book shows that status in place of the latest update time.
        if (StringUtils.equals(bookStatus, "完结")) {
            requireView().findViewById<TextView>(R.id.tv_last_update_time).text = bookStatus
        } else {
            requireView().findViewById<TextView>(R.id.tv_last_update_time).text = book?.book?.latestChapter?.updatedFormated
        }
        //最近更新章节名称 title
        requireView().findViewById<TextView>(R.id.tv_lastUpdate_chapterName).text = book?.book?.latestChapter?.title

        //activity 总显示
        scrollView?.setVisibility(View.VISIBLE)
        requireView().findViewById<ConstraintLayout>(R.id.bottom_root).visibility = View.VISIBLE

        requireView().findViewById<ProgressWheel>(R.id.progress_view).visibility = View.GONE

        //优质推荐 区分详情页面位置
        val recommandReason = book?.book?.recDesc
        // Without a recommendation reason, both the block and its divider are hidden.
        if (TextUtils.isEmpty(recommandReason)) {
            requireView().findViewById<FrameLayout>(R.id.editor_recommand_root).visibility = View.GONE
            requireView().findViewById<View>(R.id.editor_bottom_divider).visibility = View.GONE
        } else {
            requireView().findViewById<FrameLayout>(R.id.editor_recommand_root).visibility = View.VISIBLE
            requireView().findViewById<RoundTextView>(R.id.tv_recommand_reason).text = book?.book?.recDesc
        }

        //礼物数量
        val tipTotal = book?.book?.tipTotal
        // The !! makes a null book or tipTotal throw here. For example, tipTotal 12999 shows
        // "当前礼物：1.2 万" (current gifts: 1.2 万).
        requireView().findViewById<TextView>(R.id.bt_reward).setText("当前礼物：" + getNumberSpannble(tipTotal!!))

        //当前月票
        val monthVoteCount = book?.book?.monthVoteCount
        // Same formatting for month tickets: 500 gives "当前月票：500 ".
        requireView().findViewById<TextView>(R.id.bt_monthTicket).setText("当前月票：" + getNumberSpannble(monthVoteCount!!))

    }

    override fun isImmersionBarEnabled(): Boolean {
        return true
    }

    override fun initImmersionBar() {

        try {
            (attachActivity as BaseActivity).immersionBar?.destroy()
            mImmersionBar = ImmersionBar.with(this)
            mImmersionBar.transparentStatusBar()
                .statusBarDarkFont(true)
                .statusBarColor(R.color.colorTextWhite)
                .flymeOSStatusBarFontColor(R.color.colorSecondary)
                .init()
        }catch (t:Throwable){
            Logger.t("CATCH_ERROR").e(t.toString())
        }

    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }
}
