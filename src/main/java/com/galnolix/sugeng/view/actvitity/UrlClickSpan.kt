/*
 * Turns a URLSpan into a click that opens the agreement screen.
 */
package com.galnolix.sugeng.view.actvitity

import android.app.Activity
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View

/** 隐私弹窗里的链接：打开用户协议或隐私政策 */
class UrlClickSpan(private val span: URLSpan, private val activity: Activity) : ClickableSpan() {
    override fun onClick(widget: View) {
        // A case-sensitive "privacy" anywhere in the URL opens the privacy page; any other URL
        // opens the user agreement.
        AgreementActivity.start(activity, span.url.contains("privacy"))
    }
}
