// Stand-in for Pangle's TTNativeAd (the members the reader calls on a loaded ad)
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Declares only a subset of the SDK's members; getImageMode and getButtonText, for instance, are
 * absent.
 */
public interface TTNativeAd {
    List<TTImage> getImageList();

    TTImage getIcon();

    String getTitle();

    String getDescription();

    int getInteractionType();

    void setActivityForDownloadApp(Activity activity);

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
