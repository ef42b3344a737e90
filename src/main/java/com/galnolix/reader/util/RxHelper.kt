/*
 * Runs a Single's work on RxJava's io scheduler and delivers its result on the main thread through
 * an executor that posts to a main-looper Handler.
 */
package com.galnolix.reader.util

import android.os.Handler
import android.os.Looper
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.schedulers.Schedulers

object RxHelper {
    private val main = Handler(Looper.getMainLooper())

    /** 在 io 线程执行，结果回到主线程 */
    fun <T> toSimpleSingle(single: Single<T>): SingleSource<T> =
            single.subscribeOn(Schedulers.io()).observeOn(Schedulers.from { main.post(it) })
}
