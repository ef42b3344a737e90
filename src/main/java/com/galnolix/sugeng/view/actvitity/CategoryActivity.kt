/*
 * Shows a book list filtered by three selector rows (category, serial status and paid type) above
 * a fragment whose presenter reads a shared parameter map. Each selection writes its id into
 * paramMap under "cid", "status" or "free" and stores the chosen Category for the title.
 * refreshList then rebuilds the small-tab title and asks the fragment to reload. onCreate wires
 * the views and listeners, fills the status and paid-type options, hands paramMap to the presenter
 * and starts loadCategories. That callback fills the category row and selects the tab for the
 * current cid.
 */
package com.galnolix.sugeng.view.actvitity

import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.galnolix.common.util.StringUtils
import com.galnolix.sugeng.R
import com.galnolix.sugeng.model.api.APIManager
import com.galnolix.sugeng.model.api.ResponseResultCallback
import com.galnolix.sugeng.model.bean.Category
import com.galnolix.sugeng.ui.dialog.MessageDialog
import com.galnolix.sugeng.view.base.BaseActivity
import com.galnolix.sugeng.view.fragment.CategoryBookListFragment
import com.galnolix.sugeng.view.widget.CategorySelectedView

import retrofit2.Call

class CategoryActivity : BaseActivity() {

    /**
     * Query parameters sent with each list request. The init block seeds all three keys, so
     * lookups of "cid", "status" and "free" always find a value.
     */
    private val paramMap: HashMap<String, String> = HashMap()

    private var categoryView: CategorySelectedView? = null
    private var statusView: CategorySelectedView? = null
    private var paidTypeView: CategorySelectedView? = null

    private var bookListFragment: CategoryBookListFragment? = null

    private var selectedCategory: Category? = null

    private var selectedStatus: Category? = null
    private var selectedPaidType: Category? = null

    /**
     * Each seeded map value equals the id of the matching default Category, so the first request
     * and buildTitle start out in agreement.
     */
    init {
        paramMap["cid"] = "9999"
        paramMap["status"] = "0"
        paramMap["free"] = "0"
        selectedCategory = Category(9999, "全部")
        selectedStatus = Category(0, "全部")
        selectedPaidType = Category(0, "全部")
    }

    /**
     * Returns the same map instance the activity keeps changing, so callers see later selections.
     */
    fun getParamMap(): HashMap<String, String> {
        return paramMap
    }

    fun setSelectedCategory(category: Category?) {
        selectedCategory = category
    }

    fun setSelectedPaidType(paidType: Category?) {
        selectedPaidType = paidType
    }

    fun setSelectedStatus(status: Category?) {
        selectedStatus = status
    }

    override fun setupToolbar() {
        val builder = MessageDialog.Builder(this)
        builder.setTitle("分类")
        builder.build()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category)

        // An empty or absent "cid" extra keeps the seeded default; any other value replaces it
        // before the presenter first receives the map.
        val cid = intent.getStringExtra("cid")
        if (!TextUtils.isEmpty(cid)) {
            paramMap["cid"] = cid
        }
        categoryView = findViewById(R.id.category_select_view) as CategorySelectedView?
        statusView = findViewById(R.id.book_serial_status_select_view) as CategorySelectedView?
        paidTypeView = findViewById(R.id.book_paid_type_select_view) as CategorySelectedView?

        findViewById<TextView>(R.id.tv_small_tab_text).setText(buildTitle())


        // 展开到顶部时隐藏小标题栏,完全折叠时显示小标题栏
        findViewById<AppBarLayout>(R.id.appbar_layout).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout, verticalOffset ->
            if (layout != null) {
                // Offset 0 means fully expanded, and an offset that reaches totalScrollRange means
                // fully collapsed. Offsets in between leave the small tab's visibility as it was.
                if (verticalOffset == 0) {
                    findViewById<RelativeLayout>(R.id.small_tab).visibility = View.GONE
                } else if (Math.abs(verticalOffset) >= layout.totalScrollRange) {
                    findViewById<RelativeLayout>(R.id.small_tab).visibility = View.VISIBLE
                }
            }
        })

        //分类选择监听

        findViewById<CategorySelectedView>(R.id.category_select_view).setSelectListener(object : CategorySelectedView.OnSelectListener {
            // All three selector listeners follow the same order: update the map key, record the
            // item for the title, then reload.
            override fun onSelect(item: Category) {
                paramMap["cid"] = item.id.toString()
                setSelectedCategory(item)
                refreshList()
            }
        })

        findViewById<CategorySelectedView>(R.id.book_serial_status_select_view).setSelectListener(object : CategorySelectedView.OnSelectListener {
            override fun onSelect(item: Category) {
                paramMap["status"] = item.id.toString()
                setSelectedStatus(item)
                refreshList()
            }

        })

        findViewById<CategorySelectedView>(R.id.book_paid_type_select_view).setSelectListener(object : CategorySelectedView.OnSelectListener {
            override fun onSelect(item: Category) {
                paramMap["free"] = item.id.toString()
                setSelectedPaidType(item)
                refreshList()
            }
        })
        // Must run after the three views are looked up, because it fills statusView and
        // paidTypeView through their fields.
        setupStatusOptions()

        // The presenter gets the map before loadCategories runs, so the first request uses the
        // seeded or intent-supplied cid.
        bookListFragment = supportFragmentManager.findFragmentById(R.id.booklist) as CategoryBookListFragment?
        bookListFragment?.getPresenter()?.setParamMap(paramMap)

        loadCategories()

        // Tapping the collapsed bar expands the app bar and scrolls the list back to its top; it
        // does nothing while the fragment is absent.
        findViewById<RelativeLayout>(R.id.small_tab).setOnClickListener {
            if (getBookListFragment() == null) return@setOnClickListener

            findViewById<AppBarLayout>(R.id.appbar_layout).setExpanded(true)

            getBookListFragment()?.scrollByTop()

        }
    }

    /**
     * Status ids are listed in the order 0, 2, 1 for display, and paid-type ids run 0, 1, 2. The
     * default status selection is posted so it runs after setData has reached the view.
     */
    private fun setupStatusOptions() {
        val options: MutableList<Category> = ArrayList()
        options.add(Category(0, "全部"))
        options.add(Category(2, "完本"))
        options.add(Category(1, "连载"))
        statusView?.setData(options)
        paidTypeView?.setData(listOf(Category(0, "全部"), Category(1, "免费"), Category(2, "付费")))

        statusView?.post(Runnable { selectDefaultCategory(this) })
    }

    /**
     * The title is rebuilt first, then the updated map is handed to the presenter, and only then
     * does the fragment reload.
     */
    private fun refreshList() {
        findViewById<TextView>(R.id.tv_small_tab_text).setText(buildTitle())
        bookListFragment?.getPresenter()?.setParamMap(paramMap)
        bookListFragment?.reloadAnQueueRequest()
    }

    private fun loadCategories() {

        APIManager.get().getApi().getCategoriesCallable().enqueue(
                object : ResponseResultCallback<List<Category>>() {
                    override fun onSuccess(call: Call<List<Category>>?, data: List<Category>?) {
                        // The response can arrive after the activity is destroyed; returning early
                        // avoids touching its views.
                        if (isDestroyed()) return
                        categoryView?.setVisibility(View.VISIBLE)
                        paidTypeView?.setVisibility(View.VISIBLE)
                        statusView?.setVisibility(View.VISIBLE)
                        categoryView?.setData(data)
                        // The cid is read from paramMap, so both an intent-supplied cid and a
                        // later selection find their tab.
                        val cid = getParamMap()["cid"]
                        if (!TextUtils.isEmpty(cid)) {
                            updateTitleForCategory(data, cid)
                            // Posted so the tab lookup runs after the view has handled the data
                            // set just above.
                            categoryView?.post(Runnable { selectTabForCid(this@CategoryActivity) })
                        }

                    }
                }
        )
    }

    /**
     * Sets the small-tab title to the name of the top-level item or child whose id equals cid.
     * return@forEach moves on to the next top-level item and skips that item's children; break
     * ends the child scan at the first match.
     */
    private fun updateTitleForCategory(data: List<Category>?, cid: String?) {
        data?.forEach {
            if (TextUtils.equals(
                            cid, it.id.toString()
                    )) {
                findViewById<TextView>(R.id.tv_small_tab_text)?.text = it.name
                return@forEach
            }
            val list = it.children
            for (child in list) {

                if (TextUtils.equals(cid, child.id.toString())) {
                    findViewById<TextView>(R.id.tv_small_tab_text)?.text = child.name
                    break
                }

            }

        }
    }

    companion object {

        private fun selectDefaultCategory(activity: CategoryActivity) {
            activity.getStatusView()?.setParentTagSelectedbyCategoryId(0)
        }

        private fun selectTabForCid(activity: CategoryActivity) {
            // The stored cid must parse as an Int; a non-numeric "cid" extra makes toInt throw.
            activity.getCategoryView()?.setSelectTabByCid(activity.getParamMap()["cid"]!!.toInt())
        }

    }


    /**
     * Joins the three selected names with " · " and then strips "全部 · " segments. For example, "全部
     * · 全部 · 全部" returns "全部", "全部 · 全部 · 免费" loses both leading segments and returns "免费", and
     * "全部 · 完本 · 全部" returns "完本 · 全部". A null selection adds an empty name.
     */
    private fun buildTitle(): String {


        val builder = StringBuilder()
        selectedCategory?.let { builder.append(it.name) } ?: builder.append("")
        builder.append(" · ")
        selectedStatus?.let { builder.append(it.name) } ?: builder.append("")
        builder.append(" · ")
        selectedPaidType?.let { builder.append(it.name) } ?: builder.append("")

        if (StringUtils.equals("全部 · 全部 · 全部", builder.toString())) {
            return "全部"
        }


        // The pattern holds only literal characters and removes every occurrence, not just a
        // leading one.
        val title = builder.toString().replace("全部 · ".toRegex(), "")

        // substring throws if " · 全部" is absent from title.
        if (title.startsWith("全部")) {
            return title.substring(0, title.indexOf(" · 全部"))
        }

        return title

    }

    fun getBookListFragment(): CategoryBookListFragment? {
        return bookListFragment
    }

    fun getPaidTypeView(): CategorySelectedView? {
        return paidTypeView
    }

    fun getStatusView(): CategorySelectedView? {
        return statusView
    }

    fun getCategoryView(): CategorySelectedView? {
        return categoryView
    }


}
