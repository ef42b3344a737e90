/*
 * Recharge screen that only sets its layout. Its toolbar hook builds a MessageDialog titled with
 * the screen name.
 */
package com.galnolix.sugeng.view.actvitity

import android.os.Bundle
import com.galnolix.sugeng.R
import com.galnolix.sugeng.ui.dialog.MessageDialog
import com.galnolix.sugeng.view.base.BaseActivity

class RechargeActivity: BaseActivity() {
    override fun setupToolbar() {
        val builder = MessageDialog.Builder(this)
        builder.setTitle("充值")
        builder.build()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge)
    }
}
