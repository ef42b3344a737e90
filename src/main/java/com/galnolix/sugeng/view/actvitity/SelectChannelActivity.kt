/*
 * Channel-selection screen. Each of the three buttons stores a channel number, opens MainActivity
 * and closes this screen. If the privacy flag is not yet set, a data-traffic notice appears first.
 * Confirming that notice prepares app data and opens the privacy dialog, whose links are rewritten
 * to UrlClickSpan. Agreeing stores the flag; rejecting, or closing the dialog without agreeing,
 * exits the app.
 */
package com.galnolix.sugeng.view.actvitity

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.URLSpan
import com.fold.dialog.callback.DialogCallback
import com.galnolix.common.util.PreferencesUtil
import com.galnolix.sugeng.R
import com.galnolix.sugeng.app.FoApplication
import com.galnolix.sugeng.config.fromHtmlText
import com.galnolix.sugeng.config.PrefKeys
import com.galnolix.sugeng.config.ProgressHelper
import com.galnolix.sugeng.navigation.Navigator
import com.galnolix.sugeng.view.base.BaseActivity
import com.galnolix.sugeng.view.widget.HeaderImgDialog
import kotlinx.android.synthetic.main.activity_select_channel.*

class SelectChannelActivity : BaseActivity() {

    // Kept so that the agree listener can dismiss the dialog. It is assigned only after build()
    // returns, and the listener reads it later when clicked.
    private var privacyDialog: HeaderImgDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_channel)
        // These numbers are saved under PrefKeys.CHANNEL, and any code reading that key must use the same
        // values.
        tv_boy.setOnClickListener {
            selectChannel(3)
        }
        tv_girl.setOnClickListener {
            selectChannel(4)
        }
        tv_open.setOnClickListener {
            selectChannel(2)
        }
        val privaceAgreed =
            PreferencesUtil.get(PrefKeys.PreferenceKeyNames.privacyAgreed, false)
        if (!privaceAgreed) {
            // Only the second callback prepares data and leads on to the privacy dialog. The
            // AckDialogCallback passed before it exits the app.
            ProgressHelper.showConfirmDialog(
                this, "本应用会建立数据连接,会产生数据流量和流量费用",
                "知道了", AckDialogCallback(), object : DialogCallback() {
                    override fun onConfirm() {
                        FoApplication.getInstance().prepareData()
                        buildPrivacyDialog()
                    }
                }
            )
        }
    }

    // finish() only schedules the close, so the preference write after it still runs.
    private fun selectChannel(channel: Int) {
        PreferencesUtil.put(PrefKeys.CHANNEL, channel)
        Navigator.startActivity(this, MainActivity::class.java)
        finish()
        PreferencesUtil.put("key_show_new", false)
    }

    // Start, end and flags are read before removeSpan, because a detached span no longer reports a
    // position. The replacement then covers exactly the same characters.
    private fun replaceUrlSpan(spannableString: SpannableStringBuilder, span: URLSpan) {
        val start = spannableString.getSpanStart(span)
        val end = spannableString.getSpanEnd(span)
        val flags = spannableString.getSpanFlags(span)
        val clickSpan = UrlClickSpan(span, this)
        spannableString.removeSpan(span)
        spannableString.setSpan(clickSpan, start, end, flags)
    }

    private fun buildPrivacyDialog() {
        val templateText =
            "欢迎使用！您需要阅读并同意<a href=\\\"agreement\\\">《用户协议》</a>和<a href=\\\"privacy\\\">《隐私政策》</a>，方可使用提供的阅读服务，是否同意"
        val text = linkifyText(templateText)
        val builder = HeaderImgDialog.Builder(
            supportFragmentManager
        )
        builder.setDesc(text)
        builder.setCancelTxt("拒绝")
        builder.setConfirmTxt("同意")
        // Default dismissal is turned off, so the dialog closes only through the agree listener's
        // explicit dismiss.
        builder.setDismissByDefault(false)
        builder.setCancelListener(RejectDialogCallback())
        builder.setConfirmListener(object : DialogCallback() {
            override fun onConfirm() {
                // The flag is written before dismissing. If the close listener fires during this
                // dismissal, it already reads true and does not exit.
                PreferencesUtil.put(PrefKeys.PreferenceKeyNames.privacyAgreed, true)
                privacyDialog?.dismissAllowingStateLoss()
            }
        })
        builder.setOutCloseListener(PrivacyDismissListener())
        privacyDialog = builder.build()
    }

    private fun linkifyText(templateText: String): CharSequence {
        // A null parse result becomes empty text, which has no spans, so the loop below does
        // nothing.
        val sourceText = templateText.fromHtmlText() ?: ""
        val spannableString = SpannableStringBuilder(sourceText)
        // getSpans returns an array snapshot, so removing and adding spans inside the loop does
        // not disturb the iteration.
        val spans = spannableString.getSpans(
            0, sourceText.length, URLSpan::class.java
        )
        for (span in spans) {
            // 将链接替换为自定义的可点击span
            replaceUrlSpan(
                spannableString,
                span
            )
        }
        return spannableString
    }
}
