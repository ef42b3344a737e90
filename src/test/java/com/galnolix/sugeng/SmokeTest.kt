package com.galnolix.sugeng

import com.galnolix.common.util.PreferencesUtil
import com.galnolix.sugeng.config.ServerConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SmokeTest {
    @Test
    fun serverEnvIsRead() {
        PreferencesUtil.put("server_env", "127.0.0.1:1234")
        assertEquals("127.0.0.1:1234", ServerConfig.serverEnv)
    }
}
