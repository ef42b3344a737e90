package com.galnolix.sugeng.model.glide;

import android.widget.ImageView;

import com.bumptech.glide.RequestManager;

public class GlideUtils {
    public static void loadImage(RequestManager manager, String url, ImageView view) {
        manager.load(url).into(view);
    }

    public static void loadImage(RequestManager manager, String url, ImageView view, int placeholder) {
        manager.load(url).placeholder(placeholder).into(view);
    }
}
