/*
 * Lets the user switch the server host the app talks to. onCreate checks the radio button that
 * matches the saved ServerConfig.serverEnv and then listens for changes. Each change clears the
 * signed-in user, saves the chosen host under "server_env" and shows a dialog whose confirm button
 * calls AppExitHelper.exit().
 */
package com.galnolix.sugeng.view.actvitity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.RadioButton
import android.widget.RadioGroup

import com.fold.dialog.callback.DialogCallback
import com.galnolix.common.util.PreferencesUtil
import com.galnolix.sugeng.R
import com.galnolix.sugeng.app.user.UserManager
import com.galnolix.sugeng.config.AppExitHelper
import com.galnolix.sugeng.config.ServerConfig
import com.galnolix.sugeng.view.widget.HeaderImgDialog

class ChangeServerEnvActivity : AppCompatActivity() {
    /**
     * Each choice clears the signed-in user, stores its host under "server_env" and shows the
     * restart prompt.
     */
    private fun selectReleaseEnv() {
        UserManager.getInstance().clearUserInfo()
        PreferencesUtil.put("server_env", ServerConfig.getReleaseHost())
        showRestartDialog()
    }

    /**
     * radio_staging saves getBackupIp(), the same value onCreate matches when it restores that
     * button.
     */
    private fun selectStagingEnv() {
        UserManager.getInstance().clearUserInfo()
        PreferencesUtil.put("server_env", ServerConfig.getBackupIp())
        showRestartDialog()
    }

    /**
     * radio_test saves getReleaseIp(), the same value onCreate matches to radio_test.
     */
    private fun selectTestEnv() {
        UserManager.getInstance().clearUserInfo()
        PreferencesUtil.put("server_env", ServerConfig.getReleaseIp())
        showRestartDialog()
    }

    /**
     * Only the confirm button gets a callback here; pressing it runs
     * RestartDialogCallback.onConfirm.
     */
    private fun showRestartDialog() {
        val builder = HeaderImgDialog.Builder(supportFragmentManager)
        builder.setDesc("需要重启")
        builder.setConfirmTxt("好的")
        builder.setConfirmListener(RestartDialogCallback())
        builder.build()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_server_env)
        // 初始化时的选中在监听之前，不改设置、不弹出重启提示。
        // If the saved value matches none of the three hosts, no button is checked.
        val serverEnv = ServerConfig.serverEnv
        if (serverEnv == ServerConfig.getReleaseHost()) {
            findViewById<RadioButton>(R.id.radio_release).isChecked =true
        } else if (serverEnv == ServerConfig.getReleaseIp()) {
            findViewById<RadioButton>(R.id.radio_test).isChecked =true
        } else if (serverEnv == ServerConfig.getBackupIp()) {
            findViewById<RadioButton>(R.id.radio_staging).isChecked = true
        }
        // The listener fires only when the checked button changes, so tapping the host that is
        // already checked does nothing.
        findViewById<RadioGroup>(R.id.radio_group).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.radio_test -> selectTestEnv()
                R.id.radio_staging -> selectStagingEnv()
                R.id.radio_release -> selectReleaseEnv()
            }
        }
    }

    class RestartDialogCallback : DialogCallback() {

        /**
         * Exits through AppExitHelper rather than only finishing this screen.
         */
        override fun onConfirm() {
            AppExitHelper.exit()
        }
    }
}
