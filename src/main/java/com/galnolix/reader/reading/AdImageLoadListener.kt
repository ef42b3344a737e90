/*
 * Glide request listener for the ad image on the reading screen. Whether the image loads or fails,
 * it attaches the ad_root layout to the PageView. Both callbacks post the attach step to the icon
 * view's message queue, so it runs later on the UI thread instead of inside Glide's callback. Both
 * return false, so Glide still updates the target as it normally would.
 */
package com.galnolix.reader.reading

import android.graphics.drawable.Drawable
import android.support.constraint.ConstraintLayout
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.galnolix.reader.reading.widget.PageView
import com.galnolix.sugeng.R

internal class AdImageLoadListener(private val activity: ReadActivity) : RequestListener<Drawable> {
    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        val iconView = activity.findViewById<ImageView?>(R.id.iv_listitem_icon)
        // If the icon view is not in the current layout, findViewById returns null and no attach
        // is scheduled.
        iconView?.post {
            attachAdViewDeferred(activity)
        }
        return false
    }

    private fun attachAdViewDeferred(activity: ReadActivity) {
        val pv = activity.findViewById<PageView>(R.id.read_pv_page)
        val root = activity.findViewById<ConstraintLayout>(R.id.ad_root)
        pv.setAdView(root)
    }

    private fun attachAdView(activity: ReadActivity) {
        val pv = activity.findViewById<PageView>(R.id.read_pv_page)
        val root = activity.findViewById<ConstraintLayout>(R.id.ad_root)
        pv.setAdView(root)
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
        val iconView = activity.findViewById<ImageView?>(R.id.iv_listitem_icon)
        iconView?.post {
            attachAdView(activity)
        }
        return false
    }

}
