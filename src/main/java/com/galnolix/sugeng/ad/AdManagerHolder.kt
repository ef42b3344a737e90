/*
 * Hands out the shared TTAdManager that TTAdSdk provides.
 */
package com.galnolix.sugeng.ad

import android.content.Context
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdSdk

/** 穿山甲广告 SDK 的入口 */
object AdManagerHolder {
    fun getInstance(context: Context): TTAdManager = TTAdSdk.getAdManager()
}
