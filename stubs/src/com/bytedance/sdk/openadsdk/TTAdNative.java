// Stand-in for the Pangle ad SDK's TTAdNative: loads ads for an AdSlot.
package com.bytedance.sdk.openadsdk;

import java.util.List;

/**
 * Declares just two of the SDK's loaders; banner, splash and rewarded-video loads are absent.
 */
public interface TTAdNative {
    void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener);

    void loadFeedAd(AdSlot slot, FeedAdListener listener);

    interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }
}
