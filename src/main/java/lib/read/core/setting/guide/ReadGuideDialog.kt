/*
 * Shows a translucent, title-less dialog whose only content is a full-screen, centered white text
 * listing the reading gestures. A tap anywhere on the text dismisses it. The window background
 * becomes black with alpha 0xB3 (179 of 255), so the page underneath stays visible but dimmed.
 */
package lib.read.core.setting.guide

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

/** 首次阅读的操作引导，点一下关闭 */
class ReadGuideDialog(activity: Activity) : Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(context).apply {
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            textSize = 18f
            text = "点击左侧：上一页\n点击右侧：下一页\n点击中间：呼出菜单\n长按文字：写想法"
            setOnClickListener { dismiss() }
        }, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        window?.setBackgroundDrawable(ColorDrawable(Color.parseColor("#B3000000")))
    }
}
