package com.galnolix.sugeng.view.common

import android.content.Context
import android.util.Log

/** 统计埋点：这里没有统计服务，只记一行日志 */
object EventTracker {
    fun track(context: Context, event: String, params: HashMap<String, String>) = Log.d("EventTracker", "$event $params")

    fun trackClick(context: Context, event: String) = Log.d("EventTracker", "click $event")

    fun onEvent(bookId: String, event: String, chapterId: String) = Log.d("EventTracker", "$event $bookId $chapterId")
}
