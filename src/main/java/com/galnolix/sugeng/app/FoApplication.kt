package com.galnolix.sugeng.app

import android.app.Application
import com.galnolix.common.util.Abase
import com.raizlabs.android.dbflow.config.FlowManager

class FoApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        Abase.initialize(this)
        FlowManager.init(this)
    }
}
