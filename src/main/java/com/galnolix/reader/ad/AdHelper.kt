/*
 * Decides when reading shows ads and when the free reading time runs out. It also launches the
 * reward video screen, keeps a chapter counter in preferences and loads feed ads through the ad
 * SDK.
 */
package com.galnolix.reader.ad

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.reader.AdWatchCounter
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.galnolix.common.util.PreferencesUtil
import com.galnolix.sugeng.model.bean.BookInfo
import com.galnolix.sugeng.util.reward.RewardAdLauncher
import com.galnolix.sugeng.view.actvitity.VideoAdActivity

/** 阅读中的广告：免费书带广告；每天免费阅读 30 分钟，看一次激励视频再加 30 分钟，看满两次不再限制 */
object AdHelper {
    fun isAdEnabled(book: BookInfo?) = book?.free == true

    /**
     * Once the limit is reached, the time is never up. Otherwise the cap is 60 minutes after one
     * watched video and 30 before: at 45 minutes the time is up before any video but not after
     * one.
     */
    fun isFreeTimeUp(minutes: Int) =
        !AdWatchCounter.hasReachedLimit() && minutes >= if (AdWatchCounter.hasWatchedOnce()) 60 else 30

    fun showRewardAd(activity: Activity) {
        activity.startActivityForResult(Intent(activity, VideoAdActivity::class.java),
            RewardAdLauncher.REQUEST_CODE)
    }

    fun saveChapterCount(count: Int) = PreferencesUtil.put("read_chapter_count", count)

    /**
     * Reads with an Int default, matching the Int that saveChapterCount writes; returns 0 when
     * nothing has been saved.
     */
    fun getChapterCount(): Int = PreferencesUtil.get("read_chapter_count", 0)

    fun loadFeedAd(codeId: String, context: Context, callback: FeedAdCallback) {
        TTAdSdk.getAdManager().createAdNative(context).loadFeedAd(AdSlot.Builder().setCodeId(codeId).build(),
            object : TTAdNative.FeedAdListener {
                // Only the message is passed on; the error code is dropped.
                override fun onError(code: Int, message: String) = callback.onFeedAdError(message)

                override fun onFeedAdLoad(ads: MutableList<TTFeedAd>) = callback.onFeedAdLoad(ads)
            })
    }

    abstract class FeedAdCallback {
        abstract fun onFeedAdError(message: String)
        abstract fun onFeedAdLoad(list: MutableList<TTFeedAd>)
        abstract fun onExpressAdLoad(list: MutableList<TTNativeExpressAd>)
        abstract fun onExpressAdError(message: String)
    }
}
