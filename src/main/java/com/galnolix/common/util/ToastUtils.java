package com.galnolix.common.util;

import android.widget.Toast;

public final class ToastUtils {
    private ToastUtils() {
    }

    public static void showShort(String text) {
        Toast.makeText(Abase.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
