package com.galnolix.sugeng

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.galnolix.sugeng.view.actvitity.MainActivity
import com.galnolix.sugeng.view.actvitity.SelectChannelActivity
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * 启动应用（不在平常的测试里跑）：起后台替身，经 server_env 连上，从启动器页面进入，跟着应用打开的每个页面走，
 * 像用户一样点过首次启动的提示、隐私同意和频道选择，再点主页的每个标签；每屏截图存为 target/screens/NN-名字.png，
 * 到过的页面列在 target/screens/screens.txt。运行：mvn -q -B test -Dtest=Start && cat target/screens/screens.txt
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class Start {
    private val app = RuntimeEnvironment.getApplication()
    private val dir = File("target/screens")
    private var count = 0

    @Test
    fun run() {
        // Clears the previous run, since report() only ever appends to screens.txt.
        dir.deleteRecursively()
        dir.mkdirs()
        val backend = TestBackend.start()
        report("后台替身 http://${backend.address()}/")
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            settle()
            save(screen, screen.javaClass.simpleName)
            when (screen) {
                is SelectChannelActivity -> {
                    (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
                    settle()
                    save(screen, "隐私政策")
                    // The privacy prompt is a DialogFragment; the !! throws when none is showing.
                    click(dialogFragment(screen)!!.dialog.findViewById(R.id.btn_confirm))
                    save(screen, "同意后")
                    click(screen.findViewById(R.id.tv_open))
                }
                is MainActivity -> {
                    // Whatever dialog the main screen opens is dismissed, if there is one, so the
                    // tab screenshots show the pages themselves.
                    dialogFragment(screen)?.dialog?.cancel()
                    for (tab in listOf(R.id.nav_shelf, R.id.nav_home, R.id.nav_service, R.id.nav_profile)) {
                        screen.findViewById<BottomNavigationViewEx>(R.id.bottom_nav).selectedItemId = tab
                        settle()
                        // File names come from the tab's resource entry name, e.g.
                        // MainActivity-nav_shelf.
                        save(screen, "MainActivity-" + screen.resources.getResourceEntryName(tab))
                    }
                }
            }
            // Skips started intents that name no component, since an implicit intent has no class
            // to build here; the loop ends once a screen has started nothing.
            do intent = shadowOf(app).nextStartedActivity while (intent != null && intent.component == null)
        }
        backend.stop()
    }

    private fun click(view: View) {
        view.performClick()
        settle()
    }

    /** 主线程消息与网络回调跑完，时钟走过启动页的 2 秒 */
    private fun settle() {
        // The 30 rounds move the looper clock 3 s (30 × 100 ms), past the 2 s splash delay, while
        // about 0.9 s of real sleep lets network threads post their answers.
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(30)
        }
    }

    /**
     * Returns the last showing DialogFragment, or null; the cast fails for a screen that isn't an
     * AppCompatActivity.
     */
    private fun dialogFragment(screen: Activity) = (screen as AppCompatActivity).supportFragmentManager.fragments
            .filterIsInstance<DialogFragment>().lastOrNull { it.dialog?.isShowing == true }

    /** 页面连同上面显示着的对话框一起画出来 */
    private fun save(screen: Activity, name: String) {
        val root = screen.window.decorView
        // The window must already be laid out, because a zero width or height makes createBitmap
        // throw; at w360dp-h640dp xhdpi it is 720 × 1280 px.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        val dialog: Dialog? = dialogFragment(screen)?.dialog ?: ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        dialog?.window?.decorView?.let {
            // Dims the page with black at alpha 120 of 255 before the dialog is drawn on top.
            canvas.drawARGB(120, 0, 0, 0)
            canvas.save()
            // Centres the dialog, e.g. a 600 px wide dialog on the 720 px page starts at x = 60.
            canvas.translate((root.width - it.width) / 2f, (root.height - it.height) / 2f)
            it.draw(canvas)
            canvas.restore()
        }
        val file = File(dir, "%02d-%s.png".format(++count, name))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        report("$name -> $file")
    }

    private fun report(line: String) = File(dir, "screens.txt").appendText(line + "\n")
}
