/*
 * Binds a phone number to the signed-in account. LoginManager sends the verification code,
 * bindPhoneNum submits the number and the code, and a success stores the returned user info and
 * closes the screen. LoginManager is released when the activity is destroyed.
 */
package com.galnolix.sugeng.view.actvitity

import android.os.Bundle
import com.galnolix.common.util.ToastUtils
import com.galnolix.sugeng.R
import com.galnolix.sugeng.app.account.login.mobile.LoginManager
import com.galnolix.sugeng.app.user.UserInfo
import com.galnolix.sugeng.app.user.UserManager
import com.galnolix.sugeng.model.api.APIError
import com.galnolix.sugeng.model.api.APIManager
import com.galnolix.sugeng.model.api.ResponseResultCallback
import com.galnolix.sugeng.ui.dialog.MessageDialog
import com.galnolix.sugeng.view.base.BaseActivity
import kotlinx.android.synthetic.main.activity_binding_phone_num.*
import retrofit2.Call

/** 给已登录的账号绑定手机号（验证码同登录） */
class BindingPhoneNumActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_binding_phone_num)
        login_btn_authcode.setOnClickListener {
            // The number is passed exactly as typed, along with the button itself.
            LoginManager.getInstance().sendAuthCode(login_et_mobile.text.toString(), login_btn_authcode)
        }
        login_btn_login.setOnClickListener {
            // Both fields are trimmed, and empty values are still sent, because there is no local
            // check.
            APIManager.get().api.bindPhoneNum(login_et_mobile.text.toString().trim(), login_et_authcode.text.toString().trim())
                    .enqueue(object : ResponseResultCallback<UserInfo>() {
                        override fun onSuccess(call: Call<UserInfo>, data: UserInfo) {
                            // The account data returned by the server replaces the stored user
                            // info before the screen closes.
                            UserManager.getInstance().saveUserInfo(data)
                            ToastUtils.showShort("绑定成功")
                            finish()
                        }

                        override fun onFail(call: Call<UserInfo>, error: APIError) {
                            // The screen stays open so the user can correct the input and try
                            // again.
                            ToastUtils.showShort("绑定失败 " + error.errorUserMsg)
                        }
                    })
        }
    }

    override fun setupToolbar() {
        // The returned wrapper is discarded because this title never changes.
        MessageDialog.Builder(this).setTitle("绑定手机号").build()
    }

    override fun onDestroy() {
        // LoginManager is released before super.onDestroy().
        LoginManager.getInstance().release()
        super.onDestroy()
    }
}
