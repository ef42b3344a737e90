/*
 * Measures whole seconds since a base time taken from the elapsed-realtime clock. It ticks once a
 * second on a handler and reports each value to an optional listener. start, pause, resume and
 * stop set the running flag and then call updateTicking, which posts or removes the repeating
 * ticker only when running and ticking differ, so repeated calls do not stack tickers. pause keeps
 * the elapsed offset, and resume moves the base time back by that offset. The companion keeps one
 * shared instance: obtain creates it lazily and release clears it.
 */
package app.reader

import android.os.Handler
import android.os.SystemClock
import android.text.format.DateUtils
import android.util.Log

class ElapsedTimer {

    private var ticking: Boolean = false
    private var baseTime: Long = 0
    private var pauseOffset: Long = 0
    private var secondsPassed: Long = 0
    private var running: Boolean = false
    private var listener: TickListener? = null
    /**
     * The no-argument Handler binds to the looper of the thread that builds the timer, so ticks
     * and listener calls run on that thread.
     */
    private val handler = Handler()
    private val timeBuilder = StringBuilder(8)
    private var timeText: String = ""

    private val ticker = object : Runnable {
        override fun run() {
            if (ticking) {
                tick(SystemClock.elapsedRealtime())
                // Removing the ticker before posting it again keeps at most one pending ticker in
                // the queue.
                handler.removeCallbacks(this)
                handler.postDelayed(this, 1000)
            }
        }
    }

    interface TickListener {
        fun onTick(seconds: Long)
    }

    init {
        baseTime = SystemClock.elapsedRealtime()
    }

    private fun reset() {
        stop()
        setBaseTime(SystemClock.elapsedRealtime())
        pauseOffset = 0
    }

    private fun setBaseTime(time: Long) {
        baseTime = time
    }

    private fun updateTicking() {
        if (running != ticking) {
            if (running) {
                tick(SystemClock.elapsedRealtime())
                handler.postDelayed(ticker, 1000)
            } else {
                handler.removeCallbacks(ticker)
            }
            this.ticking = running
        }
    }

    @Synchronized
    private fun tick(elapsedRealTime: Long) {
        if (baseTime != 0L) {
            // Integer division drops partial seconds. With a base of 10000 ms and a current time
            // of 13500 ms, this gives 3 seconds, formatted as "00:03".
            secondsPassed = (elapsedRealTime - baseTime) / 1000
            timeText = DateUtils.formatElapsedTime(timeBuilder, secondsPassed)
            Log.d("timer","tick " + timeText + " seconds " + secondsPassed)
            if (null != listener) listener!!.onTick(secondsPassed)
        } else {
            Log.e("timer","base time is zero")
        }
    }

    fun getSecondsPassed(): Long {
        return secondsPassed
    }

    /**
     * 暂停
     */
    fun pause() {
        if (running) {
            Log.d("timer","pause timer called")
            running = false
            pauseOffset = 0
            handler.removeCallbacksAndMessages(null)
            updateTicking()
            if (baseTime != 0L) {
                // Taken after ticking stops. A base of 10000 paused at 25000 gives an offset of
                // 15000; resuming at 40000 sets the base to 25000, so the count carries on from
                // 15.
                pauseOffset = SystemClock.elapsedRealtime() - baseTime
            }
        }
    }

    /**
     * 重新开始
     */
    fun restart() {
        reset()
        start()
    }

    fun resume() {
        if (!ticking) {
            setBaseTime(SystemClock.elapsedRealtime() - pauseOffset)
            running = true
            if (baseTime == 0L) baseTime = SystemClock.elapsedRealtime()
            updateTicking()
        } else {
            Log.d("timer","timer is running no need to call resume")
        }
    }

    /**
     * 设置计时器监听器
     */
    fun setListener(listener: TickListener?) {
        this.listener = listener
    }

    /**
     * 开始
     */
    fun start() {
        running = true
        if (baseTime == 0L) {
            baseTime = SystemClock.elapsedRealtime()
        }
        updateTicking()
    }

    /**
     * 结束计时
     */
    fun stop() {
        // Zeroes the shown seconds but keeps baseTime, so a plain start afterwards counts from the
        // old base. Only reset, through restart, takes a new base.
        secondsPassed = 0
        running = false
        pauseOffset = 0
        handler.removeCallbacksAndMessages(null)
        updateTicking()
    }

    companion object {

        private var instance: ElapsedTimer? = null

        /**
         * 释放资源
         */
        fun release() {
            val timer = instance
            timer?.handler?.removeCallbacksAndMessages(null)
            instance?.setListener(null)
            instance = null
        }

        fun obtain(): ElapsedTimer {
            var timer = instance
            if (timer == null) {
                timer = ElapsedTimer()
                instance = timer
            }
            return timer
        }
    }
}
