/*
 * Small app-level actions: finishing every tracked activity, reading and writing the primary
 * clipboard clip as plain text, and opening a URL in whichever app handles ACTION_VIEW.
 */
package com.galnolix.sugeng.config

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.galnolix.common.ActivityStackManager

object AppExitHelper {
    /** 关闭所有页面，退出应用 */
    fun exit() = ActivityStackManager.getInstance().finishAll()

    fun getClipboardText(context: Context): String? {
        val clip = (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip
        // Only the first item is read. coerceToText turns a URI or Intent item into text, and an
        // empty clipboard yields null.
        return if (clip == null || clip.itemCount == 0) null else clip.getItemAt(0).coerceToText(context).toString()
    }

    fun setClipboardText(context: Context, label: String?, text: String) {
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText(label, text))
    }

    /** 用外部浏览器打开 */
    fun openUrl(context: Context, url: String?) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
