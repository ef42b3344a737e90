/*
 * Hosts the app's main screen: a bottom navigation bar swaps four tab fragments into the content
 * area, and the selected tab survives recreation through the saved instance state. Tab fragments
 * are created lazily in the selection listener, or picked up again in onAttachFragment when the
 * fragment manager restores them, and switchFragment hides the old one and shows or adds the new
 * one. On start it may run a one-time first-launch setup and schedule a daily splash ad. On every
 * resume it checks the clipboard for a shared book to open.
 */
package com.galnolix.sugeng.view.actvitity

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import com.fold.dialog.callback.DialogCallback
import com.galnolix.common.util.Abase
import com.galnolix.common.util.FragmentUtils
import com.galnolix.common.util.PreferencesUtil
import com.galnolix.reader.reading.ReadActivity
import com.galnolix.sugeng.R
import com.galnolix.sugeng.app.user.UserManager
import com.galnolix.sugeng.config.AppExitHelper
import com.galnolix.sugeng.config.ServerConfig
import com.galnolix.sugeng.model.AppDatabase
import com.galnolix.sugeng.model.api.APIManager
import com.galnolix.sugeng.model.api.ResponseResultCallback
import com.galnolix.sugeng.model.bean.BookInfo
import com.galnolix.sugeng.model.bean.SplashAd
import com.galnolix.sugeng.model.data.BookShelfDataRepo
import com.galnolix.sugeng.view.base.BaseActivity
import com.galnolix.sugeng.view.base.BaseFragment
import com.galnolix.sugeng.view.common.EventTracker
import com.galnolix.sugeng.view.fragment.BookstoreMainFragment as BookLibraryFragment
import com.galnolix.sugeng.view.fragment.BookShelfFragment
import com.galnolix.sugeng.view.fragment.BookstoreSubFragment
import com.galnolix.sugeng.view.fragment.ProfileFragment
import com.galnolix.sugeng.view.widget.AdDialog
import com.galnolix.sugeng.view.widget.HeaderImgDialog
import com.raizlabs.android.dbflow.config.FlowManager
import kotlinx.android.synthetic.main.activity_main.*
import java.text.SimpleDateFormat
import java.util.Calendar
import org.json.JSONObject
import retrofit2.Call

class MainActivity : BaseActivity() {

    /**
     * Each tab fragment field stays null until its tab is first selected or the fragment manager
     * re-attaches a restored instance.
     */
    private var libraryFragment: BookLibraryFragment? = null
    private var shelfFragment: BookShelfFragment? = null
    private var profileFragment: ProfileFragment? = null
    private var storeFragment: BookstoreSubFragment?=null
    private var vipFragment: BookstoreSubFragment?=null
    /**
     * Compared by identity in switchFragment, so selecting the tab already shown does nothing.
     */
    private var currentFragment: BaseFragment? = null
    private val selectTabKey = "selectTab"

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        if(outState!=null){
            // Stores the bottom bar's position so onCreate can reselect the same tab after
            // recreation.
            outState.putInt(selectTabKey,bottom_nav.currentItem)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupTransparentStatusBar()
        setLightStatusBarIcons()

        setContentView(R.layout.activity_main)
        // When a bundle exists the saved tab is always read back; without one the bar starts at
        // index 1.
        var currentTab:Int?=null
        if(savedInstanceState!=null){
            currentTab=savedInstanceState.getInt(selectTabKey)
        }
        if(currentTab!=null){
            setupBottomNav(currentTab)
        }else{
            setupBottomNav(1)
        }
        // The flag defaults to true, so the first-launch setup runs until onFirstLaunch stores
        // false.
        if (PreferencesUtil.get("first_enter", true)) {
            onFirstLaunch()
        }

        scheduleSplashAd()
    }
    fun hideBottomNav(){
        bottom_nav.visibility = View.GONE
    }
    fun showBottomNav(){
        bottom_nav?.visibility = View.VISIBLE
    }


    private fun setupBottomNav(index:Int) {
        bottom_nav.enableAnimation(false)
        bottom_nav.enableShiftingMode(false)
        bottom_nav.enableItemShiftingMode(false)
        // Icon tints are cleared for items 0 to 3 so the icons keep their own colors, while the
        // item text follows the selector.
        val colorStateList = resources.getColorStateList(R.color.bottom_nav_item_selector)
        bottom_nav.setIconTintList(0, null)
        bottom_nav.setIconTintList(1, null)
        bottom_nav.setIconTintList(2, null)
        bottom_nav.setIconTintList(3, null)
        bottom_nav.setItemTextColor(colorStateList)
        // Returning true marks the item as selected; any other id returns false and leaves the
        // selection as it was.
        bottom_nav.setOnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.nav_home -> {
                    if (libraryFragment == null) {
                        libraryFragment = BookLibraryFragment()
                    }
                    switchFragment(libraryFragment)
                    EventTracker.track(Abase.getContext(), "BOOKSTORE")
                    return@setOnNavigationItemSelectedListener true
                }
                R.id.nav_shelf -> {
                    if (shelfFragment == null) {
                        shelfFragment = BaseFragment.newInstance(BookShelfFragment::class.java, null)
                    }
                    switchFragment(shelfFragment)
                    EventTracker.track(Abase.getContext(), "FAVORITES")
                    return@setOnNavigationItemSelectedListener true
                }

                R.id.nav_profile -> {

                    if (profileFragment == null) {
                        profileFragment = BaseFragment.newInstance(ProfileFragment::class.java, null)
                    }
                    switchFragment(profileFragment)
                    EventTracker.track(Abase.getContext(), "ME")
                    return@setOnNavigationItemSelectedListener true
                }
                R.id.nav_service->{
                    if(vipFragment==null){
                        // The VIP fragment is built from a page id that depends on the server
                        // configuration.
                        vipFragment=BookstoreSubFragment.createFragment(getVipPageId())
                    }
                    switchFragment(vipFragment)
                    EventTracker.track(Abase.getContext(), "BOOKSTORE_VIP")
                    return@setOnNavigationItemSelectedListener true
                }

            }
            return@setOnNavigationItemSelectedListener false
        }
        bottom_nav.setCurrentItem(index)
    }


    private fun selectShelfTab() {
        // If shelfFragment is still null, switchFragment returns at once and the fragment can only
        // be created by the selection listener.
        switchFragment(shelfFragment)
        bottom_nav?.setCurrentItem(0)
    }

    fun selectLibraryTab() {
        switchFragment(libraryFragment)
        bottom_nav?.setCurrentItem(1)
    }

    override fun onBackPressed() {
        // The shelf fragment may consume the back press itself; only when it does not is the exit
        // confirmation shown.
        if(shelfFragment!=null&&shelfFragment!!.onBackPressed()){
            return
        }
        showExitDialog()
    }

    /**
     * Nested and stateless, so the dialog can create a fresh listener that keeps no reference to
     * the activity.
     */
    class ExitConfirmListener : DialogCallback() {
        override fun onConfirm() {
            AppExitHelper.exit()
        }
    }

    private fun showExitDialog() {
        val builder = HeaderImgDialog.Builder(supportFragmentManager)
        builder.setDesc("是否确定退出程序?")
        builder.setCancelTxt("取消")
        builder.setConfirmTxt("退出")
        builder.setConfirmListener(ExitConfirmListener())
        builder.build()
    }

    override fun onResume() {
        super.onResume()
        checkClipboardFreeBook()
    }



    /**
     * After recreation the fragment manager re-attaches existing fragments, and filling the empty
     * fields here lets switchFragment show those instances instead of adding duplicates into the
     * content area.
     */
    override fun onAttachFragment(fragment: Fragment) {
        if (fragment is BookstoreSubFragment) {
            // Both sub-fragment roles share one class and are told apart only by page id, so the
            // id must be computed in the same way as when the fragment was created.
            if (fragment.pageId == getBookstorePageId()) {
                if (storeFragment == null) {
                    storeFragment = fragment
                }
            } else if (fragment.pageId == getVipPageId()) {
                if (vipFragment == null) {
                    vipFragment = fragment
                }
            }
        }

        if (libraryFragment == null && fragment is BookLibraryFragment) {
            libraryFragment = fragment
        }

        if (shelfFragment == null && fragment is BookShelfFragment) {
            shelfFragment = fragment
        }

        if (profileFragment == null && fragment is ProfileFragment) {
            profileFragment = fragment
        }
    }



    private fun setupTransparentStatusBar() {
        // 使布局扩展到状态栏区域
        window.decorView.systemUiVisibility = (
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        )
        // 清除半透明状态栏标志
        setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false)
        // 状态栏透明后由当前页面背景延伸
        window.statusBarColor = Color.TRANSPARENT
    }

    private fun setLightStatusBarIcons() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            var flags: Int = window.decorView.systemUiVisibility
            // 状态栏图标及文字深色
            flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            window.decorView.systemUiVisibility = flags
        }
    }

    /**
     * Sets or clears the given bits in the window flags and writes the attributes back. For
     * example, flags 0b0110 with bits 0b0100 and on false give 0b0010.
     */
    private fun setWindowFlag(bits: Int, on: Boolean) {
        val win = window
        val winParams = win.attributes
        if (on) {
            winParams.flags = winParams.flags or bits
        } else {
            winParams.flags = winParams.flags and bits.inv()
        }
        win.attributes = winParams
    }

    private fun getBookstorePageId(): String {
        // The page id depends on whether the server config is enabled or using the release host.
        return if (ServerConfig.isEnabled() || ServerConfig.isUsingReleaseHost()) "12" else "16"
    }

    private fun getVipPageId(): String {
        return if (ServerConfig.isEnabled() || ServerConfig.isUsingReleaseHost()) "13" else "1"
    }


    private fun switchFragment(fragment: BaseFragment?) {
        if (fragment == null) return
        // Hides the previous fragment instead of removing it, so every visited tab keeps its
        // state; an unadded fragment is added into R.id.content.
        if (currentFragment !== fragment) {
            if (currentFragment != null) {
                FragmentUtils.hideFragment(currentFragment!!)
            }
            if (fragment.isAdded) {
                FragmentUtils.showFragment(fragment)
            } else {
                FragmentUtils.addFragment(supportFragmentManager, fragment, R.id.content)
            }
            currentFragment = fragment
        }
    }

    /**
     * Runs on every resume. The clipboard must hold JSON with "bid" and "poster", while "cid" is
     * optional and defaults to an empty string. Any parse failure is caught and logged.
     */
    private fun checkClipboardFreeBook() {
        val bookInfoStr = AppExitHelper.getClipboardText(this)
        if (!TextUtils.isEmpty(bookInfoStr)) {
            try {
                val jsonObject = JSONObject(bookInfoStr)
                // getString throws when the key is missing, so a missing bid or poster skips the
                // whole block.
                val bid = jsonObject.getString("bid")
                val cid = jsonObject.optString("cid", "")
                val poster = jsonObject.getString("poster")

                val bookInfo = BookInfo()
                bookInfo.bid = bid
                bookInfo.poster = poster

                // The book is saved to the shelf under the current uid before reading starts.
                PreferencesUtil.put("clip_free_book", bid)
                BookShelfDataRepo.getInstance().saveBookShelfRecord(bookInfo, UserManager.getInstance().getUid().toString())
                // Clearing the clipboard before opening the reader stops the next onResume from
                // opening the same book again.
                AppExitHelper.setClipboardText(this, "", "")

                ReadActivity.startAtChapter(this, bookInfo, cid)
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e("clip", "no valid free book format " + e.message)
            }
        }
    }

    /**
     * Loads starter books in the background, switches to the shelf tab and then clears the flag,
     * so this runs once.
     */
    private fun onFirstLaunch() {
        loadNewCommerBooks()
        selectShelfTab()
        PreferencesUtil.put("first_enter", false)
    }

    private fun loadNewCommerBooks() {
        APIManager.get().api.getNewCommerBook().enqueue(object : ResponseResultCallback<List<BookInfo>>() {
            override fun onSuccess(call: Call<List<BookInfo>>, data: List<BookInfo>?) {
                // The response may arrive after the activity has been destroyed, and in that case
                // it is ignored.
                if (isDestroyed) return
                saveBooksToShelf(data)
            }
        })
    }

    private fun saveBooksToShelf(books: List<BookInfo>?) {
        if (books == null) return
        val uid = UserManager.getInstance().getUid().toString()
        // Every book is stamped with the current uid and saved inside a single database
        // transaction.
        FlowManager.getDatabase(AppDatabase::class.java).executeTransaction({ _ ->
            for (book in books) {
                book.uid = uid
                book.save()
            }
        })
    }

    private fun scheduleSplashAd() {
        if (!isAdShownToday()) {
            // The ad request is delayed by 500 ms through the activity handler.
            handler.postDelayed({ loadSplashAd() }, 500)
        }
    }

    private fun isAdShownToday(): Boolean {
        // Dates are compared as yyyy-MM-dd strings, and the empty default never equals a formatted
        // date, so the ad can show on first run.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        val today: String = dateFormat.format(Calendar.getInstance().time)
        val showDate = PreferencesUtil.get("show_dialog_ad", "")
        return TextUtils.equals(showDate, today)
    }

    private fun loadSplashAd() {
        val callback = object : ResponseResultCallback<SplashAd>() {
            override fun onSuccess(call: Call<SplashAd>, data: SplashAd?) {
                // A null body, a finishing or destroyed activity, or an empty poster ends the
                // callback before the day is marked.
                val ad = data ?: return
                if (isFinishing || isDestroyed) return
                if (TextUtils.isEmpty(ad.poster)) return
                AdDialog.show(ad, supportFragmentManager)
                // The day is marked only after the dialog has been shown, so a failed or empty
                // response lets a later launch try again that same day.
                markAdShownToday()
            }
        }
        APIManager.get().getApi().getAdMsg("2").enqueue(callback)
    }


    private fun markAdShownToday() {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        val today: String = dateFormat.format(Calendar.getInstance().time)
        PreferencesUtil.put("show_dialog_ad", today)
    }
}
