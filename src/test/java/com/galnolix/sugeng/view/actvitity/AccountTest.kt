/*
 * Tests signing in, binding a phone, editing the profile and signing out against the backend.
 * loginScreen() opens the login page the way Navigator does for a guest and waits for the
 * send-code answer, and logIn() submits a code. saved() and toast() read the outcome from the
 * backend and from toasts. Each test starts with no user, since BackendTest clears it.
 */
package com.galnolix.sugeng.view.actvitity

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.galnolix.sugeng.R
import com.galnolix.sugeng.BackendTest
import com.galnolix.sugeng.TestBackend
import com.galnolix.sugeng.app.account.login.mobile.LoginManager
import com.galnolix.sugeng.app.user.UserManager
import com.galnolix.sugeng.model.api.APIManager
import com.galnolix.sugeng.navigation.Navigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AccountTest : BackendTest() {
    private val app = RuntimeEnvironment.getApplication()

    /** 未登录时 Navigator 打开的登录页；发验证码并等后台答复 */
    private fun loginScreen(mobile: String): LoginActivity {
        Navigator.navigateByLoginState(app)
        val screen = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        screen.findViewById<EditText>(R.id.login_et_mobile).setText(mobile)
        // Drops old toasts so the wait below can only end on this send attempt.
        ShadowToast.reset()
        screen.findViewById<View>(R.id.login_btn_authcode).performClick()
        // Returns on success (code sent) or on any toast, so failure cases reach the assertions
        // too.
        TestBackend.await { LoginManager.getInstance().isAuthCodeSent.takeIf { it } ?: ShadowToast.getTextOfLatestToast() }
        return screen
    }

    private fun logIn(screen: LoginActivity, code: String) {
        screen.findViewById<EditText>(R.id.login_et_authcode).setText(code)
        screen.findViewById<View>(R.id.login_btn_login).performClick()
    }

    /** 后台存的当前用户资料 */
    private fun saved() = APIManager.get().api.getUserInfo(1).execute().body()!!

    private fun toast() = TestBackend.await { ShadowToast.getTextOfLatestToast() }

    @Test
    fun signingInWithTheIssuedCodeRemembersTheUser() {
        val screen = loginScreen("13800000000")
        // Once a code is sent, the send button is disabled.
        assertFalse(screen.findViewById<View>(R.id.login_btn_authcode).isEnabled)
        logIn(screen, backend.smsCode("13800000000"))
        TestBackend.await { screen.isFinishing.takeIf { it } }
        // User id 1 is the seeded user this number belongs to.
        assertEquals(1, UserManager.getInstance().userId)
        assertEquals("13800000000", saved().mobile)
    }

    @Test
    fun wrongCodeOrEmptyPhoneFails() {
        var screen = loginScreen("")
        assertEquals("发送失败 手机号格式不正确", toast())
        logIn(screen, "")
        assertEquals("请先发送验证码", toast())

        screen = loginScreen("13800000000")
        // Clears toasts from the send step so toast() returns the login answer.
        ShadowToast.reset()
        logIn(screen, "0")
        assertEquals("登录失败 验证码错误", toast())
        // A wrong code leaves no user stored.
        assertFalse(UserManager.getInstance().isLogin)
    }

    @Test
    fun aSignedInUserWithoutAPhoneIsSentToBindOne() {
        TestBackend.login(backend)
        // Blanking the stored mobile makes Navigator open the phone-binding screen instead of the
        // login one.
        UserManager.getInstance().saveUserInfo(UserManager.getInstance().userInfo.apply { mobile = null })
        Navigator.navigateByLoginState(app)
        val screen = Robolectric.buildActivity(BindingPhoneNumActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The binding screen shares the login screen's view ids, so enterCode works on both.
        TestBackend.enterCode(screen, backend, "13700000000")
        TestBackend.await { screen.isFinishing.takeIf { it } }
        assertEquals("13700000000", UserManager.getInstance().userInfo.mobile)
        // The new number is checked both in the local user and on the backend.
        assertEquals("13700000000", saved().mobile)
    }

    private fun accountScreen(): AccountManageActivity {
        // The user is signed in over HTTP, so the test starts on the account screen directly.
        TestBackend.login(backend)
        Navigator.startActivity(app, AccountManageActivity::class.java)
        return Robolectric.buildActivity(AccountManageActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    @Test
    fun accountScreenSavesNameAndSex() {
        val screen = accountScreen()
        screen.findViewById<View>(R.id.mRlUserName).performClick()
        // The rename screen is opened for a result, and that result is handed back by hand with
        // receiveResult below.
        val rename = shadowOf(screen).nextStartedActivityForResult.intent
        val edit = Robolectric.buildActivity(ChangeUserNameActivity::class.java, rename).setup().get()
        edit.findViewById<EditText>(R.id.et_user_name).setText("新名字")
        edit.findViewById<View>(R.id.btn_save).performClick()
        shadowOf(screen).receiveResult(rename, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
        TestBackend.await { saved().name.takeIf { it == "新名字" } }

        screen.findViewById<View>(R.id.mRlUserSex).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sex_female).performClick()
        assertEquals("女", screen.findViewById<TextView>(R.id.mUserSex).text.toString())
        // Choosing female shows 女 at once, and the backend later stores sex 2.
        TestBackend.await { saved().sex.takeIf { it == 2 } }
    }

    @Test
    fun loggingOutForgetsTheUser() {
        val screen = accountScreen()
        screen.findViewById<View>(R.id.mTvLogout).performClick()
        // Logging out takes effect at once, so no wait is needed before these checks.
        assertFalse(UserManager.getInstance().isLogin)
        assertTrue(screen.isFinishing)
    }
}
