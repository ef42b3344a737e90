/*
 * Runs the launch screen. On a first run it sends the user to channel selection. Otherwise, with
 * ads enabled and a connected network, it requests a splash ad while a 2-second timeout waits to
 * open MainActivity. A loaded ad sets adLoaded so the timeout stands down, and the poster, the
 * countdown and the click handlers then decide when goToMain runs. adCall, countDownTimer and
 * timeoutRunnable are the shared pieces that onDestroy cancels.
 */
package com.galnolix.sugeng.view.actvitity

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewStub
import android.widget.Button
import android.widget.ImageView
import com.orhanobut.logger.Logger
import com.galnolix.common.util.ActivityUtils
import com.galnolix.common.util.PreferencesUtil
import com.galnolix.sugeng.R
import com.galnolix.sugeng.app.user.UserManager
import com.galnolix.sugeng.config.AppExitHelper
import com.galnolix.sugeng.config.PrefKeys
import com.galnolix.sugeng.config.PrefKeys.PreferenceKeyNames
import com.galnolix.sugeng.model.api.APIError
import com.galnolix.sugeng.model.api.APIManager
import com.galnolix.sugeng.model.api.ResponseResultCallback
import com.galnolix.sugeng.model.bean.AppSwitch
import com.galnolix.sugeng.model.bean.SplashAd
import com.galnolix.sugeng.model.glide.GlideApp
import com.galnolix.sugeng.navigation.Navigator
import com.galnolix.sugeng.view.common.EventTracker
import pub.devrel.easypermissions.AppSettingsDialog
import retrofit2.Call

/**
 * 开屏广告页面
 */
class SplashActivity : PermissionActivity() {
    /**
     * Time in milliseconds that the timeout waits for an ad before moving on to the main screen.
     */
    private val splashDelay: Long = 2000

    /**
     * 成功拉取到广告后，设置为true，防止过时操作
     */
    private var adLoaded = false

    /**
     * 广告Url
     */
    private var adUrl: String? = null

    /**
     * 广告数据请求
     */
    private var adCall: Call<SplashAd>? = null

    /**
     * 广告倒计时秒数
     */
    private var countdownSeconds = 5
    private var countDownTimer: CountDownTimer? = null

    /**
     * Fires splashDelay after navigateNext. If no ad has loaded by then, it cancels the request so
     * a late reply is dropped and opens the main screen.
     */
    private val timeoutRunnable = Runnable {
        if (!adLoaded) {
            adCall?.cancel()
            goToMain()
        }
    }

    private fun startLaunchFlow() {
        navigateNext()
    }

    /**
     * Stores the server's attendance switch in preferences; a failed request writes nothing, so
     * the stored value stays as it was.
     */
    private fun fetchSwitchConfig() {
        APIManager.get().api.switchApp.enqueue(object : ResponseResultCallback<AppSwitch>() {
            override fun onSuccess(call: Call<AppSwitch>, response: AppSwitch) {
                if (isDestroyed || isFinishing) {
                    return
                }
                PreferencesUtil.put(PrefKeys.attendanceKey, response.isAttendance)
            }

            override fun onFail(call: Call<AppSwitch>, excepiton: APIError) {
                super.onFail(call, excepiton)
                if (isDestroyed || isFinishing) {
                    return
                }
            }
        }
        )

    }


    private fun showAd(splashAd: SplashAd) {
        adUrl = splashAd.url
        // The extra second is used up by the first tick, which CountDownTimer delivers as soon as
        // it starts: interval 3 gives 4, the first tick lowers it to 3, and the button shows 跳过 3.
        countdownSeconds = splashAd.interval + 1
        GlideApp.with(this).load(splashAd.poster).into(findViewById<ImageView>(R.id.ad_image))
        startCountdown()
    }


    private fun requestAd() {
        adCall = APIManager.get().api.getAdMsg("1")
        adCall!!.enqueue(
            object : ResponseResultCallback<SplashAd>() {
                override fun onSuccess(call: Call<SplashAd>?, splashAd: SplashAd?) {
                    if (isDestroyed || isFinishing) {
                        return
                    }
                    // A missing body or an empty poster returns without setting adLoaded, so the
                    // pending timeout still opens the main screen.
                    if (splashAd == null) return
                    if (TextUtils.isEmpty(splashAd.poster)) {
                        return
                    }
                    Logger.t("AD").e("request ad success")
                    // adLoaded is set before inflating so the timeout no longer navigates; if
                    // inflating or showing fails, the catch goes to main itself.
                    adLoaded = true
                    try {
                        val viewStub = findViewById<ViewStub>(R.id.adLayout)
                        viewStub.inflate()
                        showAd(splashAd)
                        bindAdClicks()
                    } catch (e: Exception) {
                        goToMain()
                    }

                }

                override fun onFail(call: Call<SplashAd>?, e: APIError?) {
                    super.onFail(call, e)
                    if (isDestroyed || isFinishing) {
                        return
                    }
                    // A failed request goes to main at once instead of waiting for the timeout.
                    goToMain()
                }
            }
        )
    }

    private fun bindAdClicks() {
        findViewById<ImageView>(R.id.ad_image).setOnClickListener { v ->
            if (adUrl != null) {
                goToMain()
                countDownTimer?.cancel()
                AppExitHelper.openUrl(this@SplashActivity, adUrl)
            }
        }
        findViewById<Button>(R.id.ad_timer).setOnClickListener { v ->
            countDownTimer?.cancel()

            goToMain()
        }
        findViewById<ImageView>(R.id.startup_logo).setOnClickListener { v ->
            countDownTimer?.cancel()
            goToMain()
        }

    }

    private fun checkNetworkAndRequestAd() {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        // Without a connected active network no ad is requested, and only the timeout moves on
        // after splashDelay.
        if (null != networkInfo && networkInfo.isConnected) {
            Logger.e("当前网络可用", networkInfo.toString())
            requestAd()
        }
    }

    /**
     * Reached from the timeout, a failed request, a skip or logo tap, an ad tap and the end of the
     * countdown; each path starts MainActivity and finishes this screen.
     */
    fun goToMain() {
        Navigator.startActivity(this, MainActivity::class.java)
        finish()

    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        super.onPermissionsGranted(requestCode, perms)
        // The launch flow already ran in onCreate; a grant does not start it again.
        if (requestCode == 123) {
            Logger.t("Activity").e("onPermissionsGranted")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On return from the app settings, the settings dialog is shown again while the permission is
        // still missing.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            if (!hasPermission(false)) {
                val builder = AppSettingsDialog.Builder(this)
                builder.setTitle("权限提示")
                builder.setRationale("本软件绝不会对用户的联系人,短信读取上传,不收集泄露个人信息.sdcard权限缓存书籍时会使用")
                builder.setPositiveButton(getString(R.string.gotosetting))
                builder.setNegativeButton(getString(R.string.cancel))
                builder.build().show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.Theme_Splash)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        hasPermission(true)
        startLaunchFlow()
        // The user check and the switch fetch run only when ads are enabled. A logged-in user with
        // no mobile number has the stored user info cleared.
        if (PreferencesUtil.get(PreferenceKeyNames.adEnabledKey, false)) {
            if (UserManager.getInstance().isLoggedIn()) {
                val userInfo = UserManager.getInstance().userInfo!!
                if (TextUtils.isEmpty(userInfo.mobile)) {
                    UserManager.getInstance().clearUserInfo()
                }
            }
            fetchSwitchConfig()
        }
    }

    /**
     * Cancels an in-flight ad request, the countdown and the pending timeout so none of them runs
     * after destruction.
     */
    override fun onDestroy() {
        adCall?.cancel()
        countDownTimer?.cancel()
        handler.removeCallbacks(timeoutRunnable)
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is consumed, so the user cannot leave the splash before it navigates.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        // Recorded on every resume, not only the first one.
        EventTracker.track(this, "LAUNCH")
        super.onResume()
    }

    fun startCountdown() {
        countDownTimer = object : CountDownTimer(countdownSeconds * 1000L, 1000) {

            override fun onTick(millisUntilFinished: Long) {
                countdownSeconds -= 1

                // The update is skipped when the count reaches zero, so the button never shows 跳过
                // 0; onFinish then goes to main.
                if (countdownSeconds != 0) {
                    findViewById<Button>(R.id.ad_timer).text = "跳过 " + countdownSeconds + " "
                }
            }

            override fun onFinish() {
                goToMain()
            }
        }.start()
    }


    private fun navigateNext() {
        // key_show_new defaults to true, so a first run goes to channel selection and finishes
        // without any ad or timeout.
        if (PreferencesUtil.get("key_show_new", true)) {
            ActivityUtils.startActivity(this, SelectChannelActivity::class.java)
            finish()
            return
        }
        if (PreferencesUtil.get(PreferenceKeyNames.adEnabledKey, false)) {
            checkNetworkAndRequestAd()
        }
        // Posted whether or not an ad was requested. The ad path stops it only by setting
        // adLoaded, and onDestroy stops it by removing the callback.
        handler.postDelayed(timeoutRunnable, splashDelay)
    }
}
