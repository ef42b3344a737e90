/*
 * Application entry point. It stores itself for getInstance, then initializes shared utilities,
 * the DBFlow database and the activity stack, and finally starts the periodic read-time upload.
 * getInstance throws if it is called before onCreate, because the field is lateinit.
 */
package com.galnolix.sugeng.app

import android.app.Application
import com.galnolix.common.ActivityStackManager
import com.galnolix.common.util.Abase
import com.galnolix.reader.data.ReadTimeRepo
import com.raizlabs.android.dbflow.config.FlowManager

open class FoApplication : Application() {

    companion object {
        private lateinit var instance: FoApplication

        fun getInstance() = instance
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        Abase.initialize(this)
        // DBFlow must be ready before anything queries ReadTimeRecord, such as
        // UploadReadTimeWorker.
        FlowManager.init(this)
        ActivityStackManager.init(this)
        ReadTimeRepo.startUploadReadTimePeroidic()
    }

    /** 用户知晓数据连接后再初始化的第三方服务；这里接入的都无需初始化 */
    fun prepareData() {
    }
}
