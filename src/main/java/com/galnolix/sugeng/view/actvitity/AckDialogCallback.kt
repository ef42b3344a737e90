/*
 * Dialog callback whose confirm action ends the app through AppExitHelper.exit().
 */
package com.galnolix.sugeng.view.actvitity

import com.fold.dialog.callback.DialogCallback
import com.galnolix.sugeng.config.AppExitHelper

//退出app
class AckDialogCallback : DialogCallback() {
    override fun onConfirm() {
        AppExitHelper.exit()
    }
}
