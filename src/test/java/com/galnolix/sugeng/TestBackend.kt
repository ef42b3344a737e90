package com.galnolix.sugeng

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import backend.Backend
import com.galnolix.common.util.PreferencesUtil
import com.galnolix.sugeng.app.account.login.mobile.LoginManager
import com.galnolix.sugeng.app.user.UserInfo
import com.galnolix.sugeng.app.user.UserManager
import com.google.gson.Gson
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import com.galnolix.sugeng.model.api.APIManager
import org.junit.After
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

object TestBackend {
    /** 启动后台替身（新端口、新数据），应用经 server_env 连接它（WEB_ENDPOINT 随之更新） */
    fun start(): Backend = Backend.start().also {
        // Order matters here: the preference is written first, then api is read.
        PreferencesUtil.put("server_env", it.address())
        APIManager.get().api
    }

    /** 运行主线程上的回调，直到 poll 有结果（最多约 15 秒） */
    fun <T> await(poll: () -> T?): T {
        // 1500 rounds, each running due main-looper tasks and then sleeping 10 ms, give the
        // roughly 15 s limit; a null from poll means not yet, and boolean checks use takeIf { it }
        // so that false reads as null.
        repeat(1500) {
            shadowOf(Looper.getMainLooper()).idle()
            poll()?.let { return it }
            Thread.sleep(10)
        }
        fail("no answer")
        // fail() is declared as returning nothing, so this throw lets the function end with type
        // T.
        throw AssertionError()
    }

    /** 在登录页或绑定手机页填手机号、要验证码，应用收到答复后填入后台发的验证码并提交 */
    fun enterCode(screen: Activity, backend: Backend, mobile: String) {
        screen.findViewById<EditText>(R.id.login_et_mobile).setText(mobile)
        screen.findViewById<View>(R.id.login_btn_authcode).performClick()
        // The code is read from the backend only after the app reports it sent.
        await { LoginManager.getInstance().isAuthCodeSent.takeIf { it } }
        screen.findViewById<EditText>(R.id.login_et_authcode).setText(backend.smsCode(mobile))
        screen.findViewById<View>(R.id.login_btn_login).performClick()
    }

    /** 用手机号登录（种子用户 1 为 13800000000），UserManager 存下带 token 的资料 */
    fun login(backend: Backend, mobile: String = "13800000000") {
        val http = OkHttpClient()
        // Both calls are empty-bodied POSTs run synchronously; the !! throws when a body is
        // missing.
        fun post(path: String) = http.newCall(Request.Builder().url("http://${backend.address()}/api/$path")
                .post(RequestBody.create(null, "")).build()).execute().body()!!.string()
        post("sendAuthCode?mobile=$mobile")
        val info = post("login?mobile=$mobile&authcode=${backend.smsCode(mobile)}")
        // The login answer is parsed straight into UserInfo, so the login screen is never used.
        UserManager.getInstance().saveUserInfo(Gson().fromJson(info, UserInfo::class.java))
    }
}

/** 每个测试一个新的后台替身；测试后停下它并清掉登录的用户 */
abstract class BackendTest {
    /**
     * JUnit creates a new instance for each test method, so each test gets its own backend.
     */
    protected val backend: Backend = TestBackend.start()

    @After
    fun stopBackend() {
        shadowOf(Looper.getMainLooper()).idle() // 放回 ButterKnife 防连点的复位，下一个测试的点击才有效
        backend.stop()
        UserManager.getInstance().clearUserInfo()
        // EventBus 的默认实例跨测试存在：丢掉它，前一个测试留下的页面就收不到这个测试的事件
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
    }
}
