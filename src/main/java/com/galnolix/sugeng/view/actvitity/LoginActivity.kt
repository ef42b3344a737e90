/*
 * Hosts the login fragment full screen and listens for bus events, closing itself when a success
 * event arrives.
 */
package com.galnolix.sugeng.view.actvitity

import android.os.Bundle
import com.galnolix.common.util.FragmentUtils
import com.galnolix.sugeng.event.BusEvent
import com.galnolix.sugeng.view.base.BaseActivity
import com.galnolix.sugeng.view.base.BaseFragment
import com.galnolix.sugeng.view.fragment.LoginFragment
import org.greenrobot.eventbus.Subscribe

/** 登录页：放 LoginFragment，登录成功（BusEvent code 1）后关闭 */
class LoginActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Filling android.R.id.content makes the fragment the whole screen, with no layout of its
        // own.
        FragmentUtils.replaceFragment(supportFragmentManager, BaseFragment.newInstance(LoginFragment::class.java, null), android.R.id.content, false)
    }

    /**
     * Returning true opts this activity into bus delivery, which onEvent depends on.
     */
    override fun useEventBus() = true

    @Subscribe
    fun onEvent(event: BusEvent<Boolean>) {
        // Only code 1 closes the screen; the Boolean payload is not read.
        if (event.code == 1) finish()
    }
}
