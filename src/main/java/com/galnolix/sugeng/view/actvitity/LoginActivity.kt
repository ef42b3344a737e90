package com.galnolix.sugeng.view.actvitity

import android.os.Bundle
import com.galnolix.sugeng.event.BusEvent
import com.galnolix.sugeng.view.base.BaseActivity
import com.galnolix.sugeng.view.base.BaseFragment
import com.galnolix.sugeng.view.fragment.LoginFragment
import org.greenrobot.eventbus.Subscribe

/** 登录页：放 LoginFragment，登录成功（BusEvent code 1）后关闭 */
class LoginActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .replace(android.R.id.content, BaseFragment.newInstance(LoginFragment::class.java, null)).commit()
        }
    }

    override fun useEventBus() = true

    @Subscribe
    fun onEvent(event: BusEvent<Boolean>) {
        if (event.code == 1) finish()
    }
}
