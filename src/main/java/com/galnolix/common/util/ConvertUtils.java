/*
 * Converts dp to pixels, rounding to the nearest pixel: 3 dp at density 1.5 gives 5.
 */
package com.galnolix.common.util;

public final class ConvertUtils {
    private ConvertUtils() {
    }

    public static int dp2px(float dpValue) {
        return (int) (dpValue * Abase.getResources().getDisplayMetrics().density + 0.5f);
    }
}
