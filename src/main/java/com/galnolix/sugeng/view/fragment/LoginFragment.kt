/*
 * Shows a phone-number login screen with an auth-code step and two third-party login buttons,
 * handing the actual work to the LoginManager and UserManager singletons. onViewCreated disables
 * the login button, installs two text watchers and sends every click through onClick. The watchers
 * enable the login button whenever either input field has text, but onClick still refuses phone
 * login until LoginManager reports that a code was sent. onDestroyView calls LoginManager.release
 * and detaches both watchers.
 */
package com.galnolix.sugeng.view.fragment

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.TextKeyListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.orhanobut.logger.Logger

import com.galnolix.common.bar.ImmersionBar
import com.galnolix.common.util.NetworkUtils
import com.galnolix.common.util.PreferencesUtil
import com.galnolix.common.util.ScreenUtils
import com.galnolix.common.util.StringUtils
import com.galnolix.common.util.ToastUtils
import com.galnolix.common.util.ViewUtils
import com.galnolix.sugeng.R
import com.galnolix.sugeng.app.account.login.mobile.LoginManager
import com.galnolix.sugeng.app.account.login.mobile.LoginRequest
import com.galnolix.sugeng.app.user.UserManager
import com.galnolix.sugeng.view.base.BaseActivity
import com.galnolix.sugeng.view.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_login.*

class LoginFragment : BaseFragment(), View.OnClickListener {

    // 输入手机号监听
    private var mLoginEtMobileTextWatcher: TextWatcher? = null
    // 输入验证码监听
    private var mLoginEtAuthcodeTextWatcher: TextWatcher? = null

    override fun isImmersionBarEnabled() = false

    override fun inflate(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    // Destroys the host activity's immersion bar, then builds one for this fragment with a
    // transparent status bar and dark font. Any failure, including the cast when the host is not a
    // BaseActivity, is only logged.
    override fun initImmersionBar() {
        try {
            // 沉浸式状态栏
            val attachActivity = this.attachActivity as BaseActivity
            val immersionBar = attachActivity.immersionBar
            immersionBar?.destroy()
            mImmersionBar = ImmersionBar.with(this)
            mImmersionBar
                    .transparentStatusBar() //透明状态栏
                    .flymeOSStatusBarFontColor(R.color.text_primary)  //修改flyme OS状态栏字体颜色
                    .statusBarDarkFont(true)
                    .init()
        } catch (e: Throwable) {
            Logger.t("CATCH_ERROR").e(e.toString())
        }
    }

    // Matches the clicked view by identity against the synthetic view references; a view not
    // listed here does nothing.
    override fun onClick(v: View) {
        if (v === icon_back) {
            attachActivity.finish()
        } else if (v === login_btn_authcode) {
            // 没有网络
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showShort("请连接网络")
                return
            }
            // 根据手机号发送验证码
            val loginManager = LoginManager.getInstance()
            // The number is passed untrimmed here, unlike the login branch, and the button itself
            // is handed to LoginManager as well.
            loginManager.sendAuthCode(login_et_mobile.text.toString(), login_btn_authcode)
            // Moves focus to the code field so the code can be typed straight away.
            login_et_authcode.requestFocus()
        } else if (v === login_btn_login) {
            // 登录
            val loginManager = LoginManager.getInstance()
            // The same sent flag also drives the code watcher, which wipes any code typed before a
            // send.
            if (loginManager.isAuthCodeSent()) {
                // 执行登陆
                val request = LoginRequest()
                // trim { it <= ' ' } strips spaces and control characters from both ends, so "
                // 13800 " becomes "13800".
                request.mobile = login_et_mobile.text.toString().trim { it <= ' ' }
                request.authcode = login_et_authcode.text.toString().trim { it <= ' ' }
                val userManager = UserManager.getInstance()
                // Phone login passes 1 with the filled request; the third-party branches below
                // pass 2 and 4 with no request.
                userManager.login(1, request)
            } else {
                // 提示先发送验证码
                ToastUtils.showLong("请先发送验证码")
            }
        } else if (v === btn_login_wechat) {
            // 微信登陆
            val userManager = UserManager.getInstance()
            userManager.login(2, null)
        } else if (v === btn_login_qq) {
            // qq登陆
            val userManager = UserManager.getInstance()
            userManager.login(4, null)
        }
    }

    /**
     * 初始化输入框监听
     *
     */
    private fun initTextWatcher() {
        mLoginEtMobileTextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                // TextUtils.isEmpty is true for null or zero length. The button is disabled only
                // when both fields are empty, so clearing the number while a code is still typed
                // keeps it enabled.
                if (TextUtils.isEmpty(editable)) {
                    //输入手机号为空
                    if (StringUtils.isEmpty(login_et_authcode.text)) { //验证码为空，不可以点击
                        login_btn_login.isEnabled = false
                        login_btn_login.setTextColor(ContextCompat.getColor(context!!, R.color.colorAccent))
                        return
                    }
                }
                //可点击
                ViewUtils.setGone(login_btn_login, false)
                login_btn_login.isEnabled = true
                login_btn_login.setTextColor(ContextCompat.getColor(context!!, R.color.white))
            }
        }
        login_et_mobile.addTextChangedListener(mLoginEtMobileTextWatcher)

        mLoginEtAuthcodeTextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                val loginManager = LoginManager.getInstance()
                if (!loginManager.isAuthCodeSent()) {
                    // Clearing edits this same Editable, so the watcher runs again on the now
                    // empty text, and the outer call then also sees it as empty.
                    TextKeyListener.clear(login_et_authcode.text)
                }
                if (TextUtils.isEmpty(s)) {
                    //输入验证码为空
                    if (StringUtils.isEmpty(login_et_mobile.text)) { //手机为空，不可以点击
                        // Unlike the number watcher, this one also swaps the header background
                        // between the off and on drawables.
                        header_layout_bg.setBackgroundResource(R.drawable.bg_login_btn_off)
                        login_btn_login.isEnabled = false
                        login_btn_login.setTextColor(ContextCompat.getColor(context!!, R.color.colorAccent))
                        return
                    }
                }
                //可点击
                header_layout_bg.setBackgroundResource(R.drawable.bg_login_btn_on)
                login_btn_login.isEnabled = true
                login_btn_login.setTextColor(ContextCompat.getColor(context!!, R.color.white))
            }
        }
        login_et_authcode.addTextChangedListener(mLoginEtAuthcodeTextWatcher)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts disabled because the watchers only react to later edits, not to the initial empty
        // state.
        login_btn_login.isEnabled = false
        initTextWatcher()
        // 非新用户显示“登录”
        if (!PreferencesUtil.get("is_new_usr", true)) {
            login_btn_login.text = "登录"
        }
        val layoutParams = icon_back.layoutParams as FrameLayout.LayoutParams
        // The top margin equals the status bar height, so the back icon sits below the transparent
        // status bar.
        layoutParams.setMargins(0, ScreenUtils.getStatusBarHeight(), 0, 0)
        icon_back.layoutParams = layoutParams

        login_btn_authcode.setOnClickListener(this)
        login_btn_login.setOnClickListener(this)
        btn_login_qq.setOnClickListener(this)
        btn_login_wechat.setOnClickListener(this)
        icon_back.setOnClickListener(this)

        ViewUtils.setGone(btn_login_qq, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val loginManager = LoginManager.getInstance()
        // LoginManager is a shared singleton, so its release is tied to this view's lifetime
        // rather than to the fragment's.
        loginManager.release()
        // The watcher fields are only assigned in initTextWatcher, so each is checked before
        // removal.
        if (mLoginEtMobileTextWatcher != null) {
            login_et_mobile.removeTextChangedListener(mLoginEtMobileTextWatcher)
        }
        if (mLoginEtAuthcodeTextWatcher != null) {
            login_et_authcode.removeTextChangedListener(mLoginEtAuthcodeTextWatcher)
        }
    }
}
