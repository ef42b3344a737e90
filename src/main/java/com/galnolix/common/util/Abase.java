/*
 * A static holder that initialize fills once and that getContext and getResources read.
 */
package com.galnolix.common.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Holds the application context for the static helpers.
 */
public final class Abase {
    private static Context context;

    private Abase() {
    }

    public static void initialize(Context ctx) {
        // Keeps the application context, so an activity passed in is not retained.
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static Resources getResources() {
        return context.getResources();
    }
}
