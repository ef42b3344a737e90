/*
 * Edits the nickname: the field is prefilled from the stored user info, and on save the trimmed
 * text is handed back to the caller as the activity result.
 */
package com.galnolix.sugeng.view.actvitity

import android.content.Intent
import android.os.Bundle
import com.galnolix.sugeng.R
import com.galnolix.sugeng.app.user.UserManager
import com.galnolix.sugeng.ui.dialog.MessageDialog
import com.galnolix.sugeng.view.base.BaseActivity
import kotlinx.android.synthetic.main.activity_change_user_name.*

/** 修改昵称：保存时以结果码 201 带回 userName */
class ChangeUserNameActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_user_name)
        // With no stored user info this receives null, and the field starts empty.
        et_user_name.setText(UserManager.getInstance().userInfo?.name)
        btn_save.setOnClickListener {
            // The name may be empty, since nothing checks it. Leaving by back instead of save
            // returns no name.
            setResult(201, Intent().putExtra("userName", et_user_name.text.toString().trim()))
            finish()
        }
    }

    override fun setupToolbar() {
        MessageDialog.Builder(this).setTitle("修改昵称").build()
    }
}
