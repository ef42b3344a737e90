package com.galnolix.sugeng.app

import android.app.Application
import com.galnolix.common.util.Abase

class FoApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        Abase.initialize(this)
    }
}
