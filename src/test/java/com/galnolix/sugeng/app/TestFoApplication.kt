/*
 * Installs a fresh WorkManager as the delegate before the app's own onCreate runs, so startup code
 * that asks for WorkManager finds one.
 */
package com.galnolix.sugeng.app

import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor

/**
 * 设备上 androidx.startup 的 provider 在 Application.onCreate 之前启动 WorkManager；Robolectric 到用时才创建
 * provider，这里先启动。每个测试一个新的 WorkManager（同 work-testing 的 WorkManagerTestInitHelper；它没有发布在可用的仓库里）
 */
class TestFoApplication : FoApplication() {
    override fun onCreate() {
        val config = Configuration.Builder().build()
        WorkManagerImpl.setDelegate(WorkManagerImpl(this, config, WorkManagerTaskExecutor(config.taskExecutor)))
        super.onCreate()
    }
}
