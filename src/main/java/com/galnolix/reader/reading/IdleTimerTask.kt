/*
 * Pauses the shared ElapsedTimer whenever it runs, logging the pause as caused by idleness.
 */
package com.galnolix.reader.reading

import android.util.Log
import app.reader.ElapsedTimer

internal class IdleTimerTask : Runnable {
    override fun run() {
        Log.d("timer", "timer pause casue idle")
        ElapsedTimer.obtain().pause()
    }
}
