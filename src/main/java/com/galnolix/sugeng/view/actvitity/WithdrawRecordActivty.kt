/*
 * Shows the withdrawal record screen by inflating its layout and setting the toolbar title through
 * the `MessageDialog` builder in `setupToolbar`.
 */
package com.galnolix.sugeng.view.actvitity

import android.os.Bundle

import com.galnolix.sugeng.R
import com.galnolix.sugeng.ui.dialog.MessageDialog
import com.galnolix.sugeng.view.base.BaseActivity

class WithdrawRecordActivty: BaseActivity() {
    override fun setupToolbar() {
        MessageDialog.Builder(this).apply {
            setTitle("提现记录")
        }.build()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withdraw_record)
    }
}
