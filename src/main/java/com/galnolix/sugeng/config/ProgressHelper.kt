/*
 * Keeps at most one loading dialog, attached to the activity that ActivityStackManager reports as
 * current. Also builds single-button confirm dialogs.
 */
package com.galnolix.sugeng.config

import android.app.Activity
import android.app.ProgressDialog
import android.support.v7.app.AlertDialog
import com.fold.dialog.callback.DialogCallback
import com.galnolix.common.ActivityStackManager

/** 加载框，显示在最上面的页面上 */
object ProgressHelper {
    private var dialog: ProgressDialog? = null

    @JvmStatic
    @JvmOverloads
    fun show(cancelable: Boolean = false) {
        // Dismissing the old dialog first keeps the field pointing at the one on screen. When
        // there is no current activity, nothing is shown.
        hide()
        val activity = ActivityStackManager.getInstance().currentActivity() ?: return
        dialog = ProgressDialog(activity).apply {
            setMessage("加载中…")
            setCancelable(cancelable)
            show()
        }
    }

    @JvmStatic
    fun hide() {
        dialog?.dismiss()
        dialog = null
    }

    fun isShowing() = dialog?.isShowing == true

    /** 单按钮提示：点按钮走 confirm，返回键取消走 cancel */
    fun showConfirmDialog(activity: Activity, desc: String, btnTxt: String, cancel: DialogCallback, confirm: DialogCallback) {
        // The positive button dismisses without cancelling, so only back or a touch outside
        // reaches cancel.
        AlertDialog.Builder(activity)
                .setMessage(desc)
                .setPositiveButton(btnTxt) { _, _ -> confirm.onClick() }
                .setOnCancelListener { cancel.onClick() }
                .show()
    }
}
