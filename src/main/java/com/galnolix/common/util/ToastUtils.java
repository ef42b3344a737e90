/*
 * Shows toasts with the application context from any thread.
 */
package com.galnolix.common.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {
    private ToastUtils() {
    }

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    /** 可在任意线程调用，在主线程显示 */
    private static void show(final CharSequence text, final int duration) {
        Runnable r = () -> Toast.makeText(Abase.getContext(), text, duration).show();
        // On the main thread the toast is shown at once. From other threads it is posted to the
        // main looper and shown later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
