/*
 * Runs when a HeaderImgDialog is closed from outside its buttons. It reads the stored
 * privacy-agreement flag and exits the app unless that flag is true.
 */
package com.galnolix.sugeng.view.actvitity

import android.content.DialogInterface
import com.galnolix.common.util.PreferencesUtil
import com.galnolix.sugeng.config.AppExitHelper
import com.galnolix.sugeng.config.PrefKeys
import com.galnolix.sugeng.view.widget.HeaderImgDialog

//弹窗关闭时,未同意隐私政策则退出app
class PrivacyDismissListener : HeaderImgDialog.DialogOutCloseListener {
    override fun onOutClose(dialog: DialogInterface?) {
        // A missing preference reads as false, so closing the dialog before any agreement exits.
        val privaceAgreed =
            PreferencesUtil.get(PrefKeys.PreferenceKeyNames.privacyAgreed, false)
        if (!privaceAgreed) {
            AppExitHelper.exit()
        }
    }
}
