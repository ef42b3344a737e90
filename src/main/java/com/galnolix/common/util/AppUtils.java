/*
 * Reads the app's own version name through the package manager, using the context held by Abase.
 * If the lookup fails, an empty string is returned.
 */
package com.galnolix.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AppUtils {
    private AppUtils() {
    }

    public static String getAppVersionName() {
        Context context = Abase.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
