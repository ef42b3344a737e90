/*
 * Shows a dialog holding one poster image for an ad. show() packs the ad's poster and url into the
 * fragment arguments, and onCreateView reads them back, so the dialog can be rebuilt from its
 * arguments alone. Tapping the image opens the url and then closes the dialog.
 */
package com.galnolix.sugeng.view.widget

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.galnolix.common.util.ConvertUtils
import com.galnolix.sugeng.config.AppExitHelper
import com.galnolix.sugeng.model.bean.SplashAd
import com.galnolix.sugeng.model.glide.GlideApp

/** 首页弹窗广告：点图片打开广告链接 */
class AdDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val image = ImageView(context)
        image.minimumWidth = ConvertUtils.dp2px(280f)
        image.minimumHeight = ConvertUtils.dp2px(373f)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        // Relies on the arguments that show() sets; a dialog created any other way has no
        // arguments, and the !! throws here.
        GlideApp.with(this).load(arguments!!.getString("poster")).into(image)
        image.setOnClickListener {
            AppExitHelper.openUrl(it.context, arguments!!.getString("url"))
            // dismissAllowingStateLoss lets the tap close the dialog even after the host has saved
            // its state, where plain dismiss would throw.
            dismissAllowingStateLoss()
        }
        return image
    }

    companion object {
        fun show(ad: SplashAd, fragmentManager: FragmentManager) {
            val dialog = AdDialog()
            dialog.arguments = Bundle().apply {
                putString("poster", ad.poster)
                putString("url", ad.url)
            }
            dialog.show(fragmentManager, "ad_dialog")
        }
    }
}
