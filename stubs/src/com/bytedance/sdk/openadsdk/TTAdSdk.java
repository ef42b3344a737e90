// Stand-in for the Pangle ad SDK's entry point: no ad service here, so every ad request answers "no ad".
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    /** Pangle's code for "no ad to fill this request". */
    public static final int NO_AD = 20001;

    private static final TTAdManager MANAGER = new TTAdManager() {
        @Override
        public TTAdNative createAdNative(Context context) {
            // Loads fail synchronously here; Pangle's SDK calls back after its network request.
            return new TTAdNative() {
                @Override
                public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
                    listener.onError(NO_AD, "暂无广告");
                }

                @Override
                public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
                    listener.onError(NO_AD, "暂无广告");
                }
            };
        }

        @Override
        public void requestPermissionIfNecessary(Context context) {
        }
    };

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
