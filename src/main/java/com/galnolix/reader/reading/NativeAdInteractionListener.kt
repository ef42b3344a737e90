/*
 * Interaction listener for a native ad from the TTNativeAd SDK. Clicks, creative clicks and ad
 * impressions are all received and ignored.
 */
package com.galnolix.reader.reading

import android.view.View
import com.bytedance.sdk.openadsdk.TTNativeAd

internal class NativeAdInteractionListener : TTNativeAd.AdInteractionListener {
    override fun onAdClicked(view: View, ttNativeAd: TTNativeAd) {

    }

    override fun onAdCreativeClick(view: View, ttNativeAd: TTNativeAd) {
    }

    override fun onAdShow(ttNativeAd: TTNativeAd) {
    }
}
