// Stand-in for Baidu Mobads' NativeResponse (the callers' obfuscated names: d() = image URL, g(View) = record impression)
package com.baidu.mobad.feeds;

import android.view.View;

public interface NativeResponse {
    String getTitle();

    String d();

    void g(View view);
}
