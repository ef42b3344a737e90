package com.galnolix.common.util;

public final class ConvertUtils {
    private ConvertUtils() {
    }

    public static int dp2px(float dp) {
        return (int) (dp * Abase.getResources().getDisplayMetrics().density + 0.5f);
    }
}
