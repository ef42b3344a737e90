// Stand-in for Pangle's TTAdNative: every ad request answers "no ad"
package com.bytedance.sdk.openadsdk;

import java.util.List;

public class TTAdNative {
    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        listener.onError(-1, "no ad");
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }
}
