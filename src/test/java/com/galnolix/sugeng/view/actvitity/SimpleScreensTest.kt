/*
 * Robolectric tests that open single screens against the backend set up by BackendTest, and check
 * what each screen shows, starts or returns. They cover the server switcher, which stores the
 * choice and ends the login; the about page, whose contact link is followed into WebActivity; the
 * agreement text; and the video ad screen with no ad. Each test builds its activity with
 * Robolectric, then reads its views, the intent it started or its result.
 */
package com.galnolix.sugeng.view.actvitity

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import com.galnolix.common.util.PreferencesUtil
import com.galnolix.sugeng.R
import com.galnolix.sugeng.BackendTest
import com.galnolix.sugeng.app.user.UserInfo
import com.galnolix.sugeng.app.user.UserManager
import com.galnolix.sugeng.config.ServerConfig
import com.galnolix.sugeng.model.api.APIManager
import com.galnolix.sugeng.view.fragment.Webfragment
import com.galnolix.sugeng.view.widget.HeaderImgDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SimpleScreensTest : BackendTest() {

    @Test
    fun serverChoiceIsStoredAndOpeningKeepsTheUser() {
        // With the release address stored, the screen is expected to open with radio_test checked.
        // The saved token makes isLogin true, so the later switch has a login to clear.
        PreferencesUtil.put("server_env", ServerConfig.getReleaseIp())
        UserManager.getInstance().saveUserInfo(UserInfo().apply { token = "t" })
        val screen = Robolectric.buildActivity(ChangeServerEnvActivity::class.java).setup().get()
        assertTrue(screen.findViewById<RadioButton>(R.id.radio_test).isChecked)
        assertTrue(UserManager.getInstance().isLogin())

        screen.findViewById<RadioButton>(R.id.radio_staging).performClick()
        // Idling the main looper runs the work posted by the click, so the server change, the
        // logout and the dialog are all in place before the asserts read them.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ServerConfig.getBackupIp(), ServerConfig.serverEnv)
        assertFalse(UserManager.getInstance().isLogin())
        // Changing the server is expected to leave a HeaderImgDialog showing under the tag
        // "base_dialog".
        assertTrue(screen.supportFragmentManager.findFragmentByTag("base_dialog") is HeaderImgDialog)
    }

    @Test
    fun aboutOpensTheContactPageOfTheConnectedServer() {
        val about = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        assertEquals("版本号：1.0", about.findViewById<TextView>(R.id.version_code).text.toString())
        about.findViewById<View>(R.id.tv_contact_us).performClick()
        // The contact click is checked through the intent it starts. That same intent then builds
        // WebActivity, so the URL is followed all the way to the WebView.
        val intent = shadowOf(about).nextStartedActivity
        val url = APIManager.WEB_ENDPOINT + "app/contact"
        assertEquals(url, intent.getStringExtra("url"))

        val web = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        val page = web.supportFragmentManager.findFragmentById(R.id.content) as Webfragment
        // The shadow WebView records the last URL it loaded, and that must be the contact URL
        // built from WEB_ENDPOINT.
        assertEquals(url, shadowOf(page.webview).lastLoadedUrl)
    }

    @Test
    fun agreementShowsItsText() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The intent that AgreementActivity.start builds, with false as its second argument, is
        // taken from the host and used to build the screen.
        AgreementActivity.start(host, false)
        val screen = Robolectric.buildActivity(AgreementActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        assertTrue(screen.findViewById<TextView>(R.id.tv_content).text.contains("用户协议"))
    }

    @Test
    fun videoAdWithNoAdReturnsCancelled() {
        val screen = Robolectric.buildActivity(VideoAdActivity::class.java).setup().get()
        // With no ad to play, the screen is expected to finish during setup and report
        // RESULT_CANCELED.
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).resultCode)
    }
}
