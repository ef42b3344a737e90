/*
 * Gives the screen size and status bar height in pixels, taken from the application's resources.
 */
package com.galnolix.common.util;

import android.content.res.Resources;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static int getScreenWidth() {
        return Abase.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Abase.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight() {
        Resources res = Abase.getResources();
        // The platform status_bar_height dimension is looked up by name. When it is absent,
        // getIdentifier gives 0 and so does this method.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
