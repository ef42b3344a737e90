/*
 * Thin helpers that load an image url into an ImageView through GlideRequests, with or without a
 * placeholder resource shown while the image loads.
 */
package com.galnolix.sugeng.model.glide;

import android.widget.ImageView;

public class GlideUtils {
    public static void loadImage(GlideRequests requests, String url, ImageView view) {
        requests.load(url).into(view);
    }

    public static void loadImage(GlideRequests requests, String url, ImageView view, int placeholder) {
        requests.load(url).placeholder(placeholder).into(view);
    }
}
