// Stand-in for Pangle's TTImage
package com.bytedance.sdk.openadsdk;

public interface TTImage {
    boolean isValid();

    String getImageUrl();
}
