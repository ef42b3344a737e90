/*
 * Every call either ORs flags into the decor view's systemUiVisibility or masks them out, so flags
 * set elsewhere survive. transparentStatusBar lets content draw behind the status bar. The
 * navigation-bar pair turns hidden, sticky-immersive navigation on or off.
 */
package lib.read.core.utils

import android.app.Activity
import android.graphics.Color
import android.view.View

/** 阅读页的系统栏：透明状态栏，隐藏或显示导航栏 */
object SystemBarUtils {
    fun transparentStatusBar(activity: Activity) {
        activity.window.statusBarColor = Color.TRANSPARENT
        setFlags(activity, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE, true)
    }

    fun hideStableNavBar(activity: Activity) = setFlags(activity, NAV_BAR, true)

    fun showStableNavBar(activity: Activity) = setFlags(activity, NAV_BAR, false)

    private const val NAV_BAR = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

    private fun setFlags(activity: Activity, flags: Int, on: Boolean) {
        val decor = activity.window.decorView
        // For example, with 0b110 set, clearing 0b010 ANDs with its inverse and leaves 0b100.
        decor.systemUiVisibility = if (on) decor.systemUiVisibility or flags else decor.systemUiVisibility and flags.inv()
    }
}
