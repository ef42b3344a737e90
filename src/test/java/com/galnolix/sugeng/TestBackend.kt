package com.galnolix.sugeng

import android.os.Looper
import backend.Backend
import com.galnolix.common.util.PreferencesUtil
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

object TestBackend {
    /** 启动后台替身（新端口、新数据），应用经 server_env 连接它 */
    fun start(): Backend = Backend.start().also { PreferencesUtil.put("server_env", it.address()) }

    /** 运行主线程上的回调，直到 poll 有结果（最多约 5 秒） */
    fun <T> await(poll: () -> T?): T {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            poll()?.let { return it }
            Thread.sleep(10)
        }
        fail("no answer")
        throw AssertionError()
    }
}
