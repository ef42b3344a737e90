/*
 * Tracking calls only write a debug log line with the event and its parameters. Feedback opens the
 * page under APIManager.WEB_ENDPOINT in WebActivity.
 */
package com.galnolix.sugeng.view.common

import android.app.Activity
import android.content.Context
import android.util.Log
import com.galnolix.sugeng.model.api.APIManager
import com.galnolix.sugeng.view.actvitity.WebActivity

/** 统计埋点：此处无统计服务，只记一行日志；意见反馈是应用的网页 */
object EventTracker {
    private const val TAG = "EventTracker"

    @JvmStatic
    @JvmOverloads
    fun track(context: Context?, event: String, params: Map<String, *>? = null) {
        Log.d(TAG, "event $event $params")
    }

    fun onBookEvent(bookId: String?, action: String, extra: String?) {
        Log.d(TAG, "book $bookId $action $extra")
    }

    @JvmStatic
    fun openFeedback(activity: Activity?) {
        WebActivity.launcher.launch(activity, APIManager.WEB_ENDPOINT + "app/feedback")
    }
}
