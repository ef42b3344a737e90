// Stand-in for Baidu Mobads' BaiduNative: no ad service here, every request answers "no ad"
package com.baidu.mobad.feeds;

import android.content.Context;

import java.util.List;

public class BaiduNative {
    private final BaiduNativeNetworkListener listener;

    public BaiduNative(Context context, String placeId, BaiduNativeNetworkListener listener) {
        this.listener = listener;
    }

    /**
     * Fails synchronously here; Baidu's SDK answers after its network request.
     */
    public void makeRequest(RequestParameters parameters) {
        listener.onNativeFail(NativeErrorCode.LOAD_AD_FAILED);
    }

    public interface BaiduNativeNetworkListener {
        void onNativeLoad(List<NativeResponse> ads);

        void onNativeFail(NativeErrorCode code);
    }
}
