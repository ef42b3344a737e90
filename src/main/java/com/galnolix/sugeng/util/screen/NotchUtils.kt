/*
 * Reports a notch only when the decor view's current insets include a display cutout; with no
 * insets available yet, the answer is false.
 */
package com.galnolix.sugeng.util.screen

import android.view.Window

/** 刘海屏：窗口有挖孔区域 */
object NotchUtils {
    fun hasNotch(window: Window) = window.decorView.rootWindowInsets?.displayCutout != null
}
