/*
 * Starts activities by class, optionally with extras and a custom transition animation.
 */
package com.galnolix.common.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public final class ActivityUtils {
    private ActivityUtils() {
    }

    public static void startActivity(Activity activity, Class<?> clz) {
        activity.startActivity(new Intent(activity, clz));
    }

    public static void startActivity(Activity activity, Class<?> clz, int enterAnim, int exitAnim) {
        startActivity(null, activity, clz, enterAnim, exitAnim);
    }

    public static void startActivity(Bundle extras, Activity activity, Class<?> clz, int enterAnim, int exitAnim) {
        Intent intent = new Intent(activity, clz);
        // Extras are copied into the intent only when a bundle is given; the four-argument
        // overload passes none.
        if (extras != null) intent.putExtras(extras);
        activity.startActivity(intent);
        // Called right after startActivity so the given animations apply to this transition.
        activity.overridePendingTransition(enterAnim, exitAnim);
    }
}
