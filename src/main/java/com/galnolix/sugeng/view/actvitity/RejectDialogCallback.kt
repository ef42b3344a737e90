/*
 * Dialog callback that exits the app through AppExitHelper.exit() when confirmed.
 */
package com.galnolix.sugeng.view.actvitity

import com.fold.dialog.callback.DialogCallback
import com.galnolix.sugeng.config.AppExitHelper

//拒绝隐私政策,退出app
class RejectDialogCallback : DialogCallback() {
    override fun onConfirm() {
        AppExitHelper.exit()
    }
}
