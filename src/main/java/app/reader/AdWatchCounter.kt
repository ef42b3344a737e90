/*
 * Counts ad views per day in one preference, stored as today's date string, a comma, then the
 * count. Each read resets the stored value to zero if it is empty, does not split into exactly two
 * parts, carries another day's date, or has a non-numeric count, so the count starts again each
 * day. The public checks treat a count of exactly one as watched once and two or more as the
 * limit, for example "date,1" then "date,2".
 */
package app.reader

import android.text.TextUtils
import com.galnolix.common.util.PreferencesUtil
import com.galnolix.common.util.TimeUtils

object AdWatchCounter {

    private fun readTodayCount(): Int {
        val text = PreferencesUtil.get("watch_ad", "")
        if (TextUtils.isEmpty(text)) {
            saveTodayCount(0)
            return 0
        }

        val counts = text.split(",")
        if (counts.size != 2) {
            saveTodayCount(0)
            return 0
        }

        val date = counts[0]
        val countText = counts[1]
        if (!TextUtils.equals(date, TimeUtils.getTodayString())) {
            saveTodayCount(0)
            return 0
        }

        try {
            return countText.toInt()
        } catch (e: NumberFormatException) {
            saveTodayCount(0)
            return 0
        }
    }

    private fun saveTodayCount(count: Int) {
        PreferencesUtil.put("watch_ad", TimeUtils.getTodayString() + "," + count)
    }

    fun hasWatchedOnce(): Boolean {
        return readTodayCount() == 1
    }

    fun hasReachedLimit(): Boolean {
        return readTodayCount() >= 2
    }

    fun recordWatch() {
        val today = readTodayCount()
        saveTodayCount(today + 1)
    }
}
