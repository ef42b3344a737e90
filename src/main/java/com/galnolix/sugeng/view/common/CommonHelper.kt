/*
 * Opens the system share chooser from the given activity with a plain-text message holding the app
 * name.
 */
package com.galnolix.sugeng.view.common

import android.app.Activity
import android.content.Intent
import com.galnolix.sugeng.R

object CommonHelper {
    /** 用系统分享把应用推荐出去 */
    fun share(activity: Activity) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name))
        activity.startActivity(Intent.createChooser(send, "分享"))
    }
}
