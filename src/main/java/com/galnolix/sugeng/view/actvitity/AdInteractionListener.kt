/*
 * Relays full-screen video ad events into VideoAdActivity. Showing the ad hides the progress
 * indicator and warns that skipping fails the task. Finishing playback or tapping the bar sets
 * videoCompleted, and on close that flag chooses between callComplete (result OK) and callCancel
 * (result canceled).
 */
package com.galnolix.sugeng.view.actvitity

import android.util.Log
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.galnolix.common.util.ToastUtils
import com.galnolix.sugeng.config.ProgressHelper

class AdInteractionListener(private val activity: VideoAdActivity) : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    override fun onAdShow() {
        // 广告展示
        ProgressHelper.hide()
        ToastUtils.showLong("注意，跳过广告将无法完成任务")
    }

    override fun onAdVideoBarClick() {
        // 广告点击，任务完成
        Log.d("ad", "app bar click")
        activity.videoCompleted = true
        // A bar tap ends the task at once with an OK result, without waiting for playback to end
        // or for the close event.
        activity.callComplete()
    }

    override fun onAdClose() {
        // 广告关闭，视频播放完成才算任务完成
        Log.d("ad", "ad close")
        if (activity.videoCompleted) {
            activity.callComplete()
        } else {
            activity.callCancel()
        }
    }

    override fun onVideoComplete() {
        // 视频播放完成
        Log.d("ad", "ad complete")
        activity.videoCompleted = true
    }

    override fun onSkippedVideo() {
        Log.d("ad", "ad skip")
    }
}
