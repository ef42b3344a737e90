// Stand-in for Baidu Mobads' NativeResponse
package com.baidu.mobad.feeds;

import android.view.View;

public interface NativeResponse {
    String getTitle();

    String getImageUrl();

    void recordImpression(View view);
}
