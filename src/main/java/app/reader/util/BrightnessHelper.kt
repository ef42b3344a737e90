/*
 * Applies or clears a window brightness override, and reads the system brightness setting and
 * mode.
 */
package app.reader.util

import android.app.Activity
import android.content.Context
import android.provider.Settings
import android.view.WindowManager

/** 阅读页窗口亮度，0..255；“默认”即跟随系统 */
object BrightnessHelper {
    /**
     * Maps 0..255 to the 0..1 window scale with a floor of 1: 0 gives 1/255 and 255 gives 1.0.
     */
    fun setBrightness(activity: Activity, brightness: Int) = apply(activity, Math.max(brightness, 1) / 255f)

    /**
     * BRIGHTNESS_OVERRIDE_NONE removes the override, so the window follows the system level.
     */
    fun useDefaultBrightness(activity: Activity) = apply(activity, WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE)

    fun getScreenBrightness(activity: Activity) =
        Settings.System.getInt(activity.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 125)

    fun isAutoBrightness(context: Context) = Settings.System.getInt(context.contentResolver,
        Settings.System.SCREEN_BRIGHTNESS_MODE, 0) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC

    private fun apply(activity: Activity, value: Float) {
        val attrs = activity.window.attributes
        attrs.screenBrightness = value
        activity.window.attributes = attrs
    }
}
