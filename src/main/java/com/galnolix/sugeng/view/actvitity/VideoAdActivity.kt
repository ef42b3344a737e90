/*
 * Plays a full-screen video ad and reports the outcome to its caller. onCreate shows a progress
 * indicator and loads the ad. The load callback attaches an AdInteractionListener and shows the
 * ad. That listener later calls callComplete or callCancel, which set RESULT_OK or RESULT_CANCELED
 * and finish. A load error hides the progress, toasts the message and cancels.
 */
package com.galnolix.sugeng.view.actvitity

import android.app.Activity
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.galnolix.common.util.ToastUtils
import com.galnolix.sugeng.R
import com.galnolix.sugeng.ad.AdManagerHolder
import com.galnolix.sugeng.config.ProgressHelper

class VideoAdActivity : AppCompatActivity() {
    private var fullScreenAd: TTFullScreenVideoAd? = null
    private lateinit var nativeAD: TTAdNative
    /**
     * Set by the listener when playback finishes or the bar is tapped, and read on close to choose
     * the result.
     */
    internal var videoCompleted = false
    internal fun callCancel() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    private fun loadFullScreenAd(codeId: String, orientation: Int = 1) {
        val adSlot = AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(orientation)
                .build()

        nativeAD.loadFullScreenVideoAd(adSlot, object : TTAdNative.FullScreenVideoAdListener {
            override fun onFullScreenVideoCached() {
            }

            override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd) {
            }

            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd) {
                // The ad is shown as soon as it loads, without waiting for the cached callbacks,
                // and the reference is dropped once show has been called.
                fullScreenAd = ad
                fullScreenAd?.setFullScreenVideoAdInteractionListener(AdInteractionListener(this@VideoAdActivity))
                fullScreenAd?.showFullScreenVideoAd(this@VideoAdActivity)
                fullScreenAd = null
            }


            override fun onError(code: Int, message: String) {
                ProgressHelper.hide()
                ToastUtils.showLong(message)
                callCancel()
            }

        })

    }

    internal fun callComplete() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_ad)
        // nativeAD must be assigned here, before loadFullScreenAd uses it.
        nativeAD = AdManagerHolder.getInstance(applicationContext).createAdNative(this)
        AdManagerHolder.getInstance(this).requestPermissionIfNecessary(this)
        ProgressHelper.show(true)
        loadFullScreenAd("")
    }

    /**
     * Back does nothing, so the screen ends only through the ad callbacks.
     */
    override fun onBackPressed() {}
}
