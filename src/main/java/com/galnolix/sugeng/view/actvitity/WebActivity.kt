/*
 * Hosts a Webfragment that loads the page given in the url extra. launch builds that extra and
 * starts this activity with slide animations, and onCreate passes the whole extras bundle to the
 * fragment. Back presses go to the fragment first. A progress indicator still showing is hidden on
 * each resume.
 */
package com.galnolix.sugeng.view.actvitity

import android.app.Activity
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.galnolix.common.util.ActivityUtils
import com.galnolix.common.util.FragmentUtils
import com.galnolix.common.util.StringUtils
import com.galnolix.sugeng.R
import com.galnolix.sugeng.config.ProgressHelper
import com.galnolix.sugeng.view.base.BaseActivity
import com.galnolix.sugeng.view.base.BaseFragment
import com.galnolix.sugeng.view.fragment.Webfragment

class WebActivity : BaseActivity() {

    companion object Launcher {
        /**
         * Exposes the companion itself as a static field, so Java callers can write
         * WebActivity.launcher.launch(...).
         */
        @JvmField
        val launcher = this

        fun launch(activity: Activity?, url: String) {
            if (activity == null) {
                return
            }
            // A null activity, or a url that is blank after trimming, starts nothing.
            if (StringUtils.isTrimEmpty(url)) {
                return
            }
            val extras = Bundle()
            extras.putString("url", url)
            ActivityUtils.startActivity(extras, activity, WebActivity::class.java, R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }

    override fun onBackPressed() {
        if (webFragment == null) {
            super.onBackPressed()
            return
        }
        // True from the fragment means it handled back and the activity stays open; false falls
        // through to the default behavior.
        if (webFragment != null && !webFragment!!.onBackPressed()) {
            super.onBackPressed()
            return
        }

    }

    private var webFragment: Webfragment? = null
    private var pageUrl: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        setupToolbar()
        if (intent.extras != null) {
            pageUrl = intent?.extras?.getString("url") ?: ""
        }
        webFragment = BaseFragment.newInstance(Webfragment::class.java, intent.extras)
        FragmentUtils.replaceFragment(supportFragmentManager, webFragment!!, R.id.content, false)
    }

    override fun hasToolbar(): Boolean {
        return false
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Returns true without inflating a menu.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (webFragment != null) {
            if (webFragment!!.webview != null) {
                webFragment!!.webview.ogTtile
                webFragment!!.webview.description
                webFragment!!.webview.ogIcon
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        if (ProgressHelper.isShowing()) {
            ProgressHelper.hide()
        }
    }
}
