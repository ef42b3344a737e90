/*
 * Forwards system brightness setting changes to the callback only while the activity is in the
 * foreground: observers are registered on resume and removed on pause, and callbacks arrive on the
 * main thread.
 */
package com.galnolix.reader.reading.widget

import android.app.Activity
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings

/** 页面可见时监听系统亮度、亮度模式与自动亮度调节的变化 */
class BrightnessObserver(private val activity: Activity, private val onChange: (Boolean, Uri?) -> Unit) : LifecycleObserver {
    private val observer = object : ContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean, uri: Uri?) = this@BrightnessObserver.onChange(selfChange, uri)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun register() {
        // One observer serves all three settings; the uri argument tells the callback which one
        // changed.
        for (name in listOf(Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS, "screen_auto_brightness_adj")) {
            // false means only these exact URIs notify, not their descendants.
            activity.contentResolver.registerContentObserver(Settings.System.getUriFor(name), false, observer)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun unregister() = activity.contentResolver.unregisterContentObserver(observer)
}
