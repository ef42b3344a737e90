/*
 * Null-safe string checks. isEmpty treats a string of spaces as non-empty, unlike isTrimEmpty.
 */
package com.galnolix.common.util;

import android.text.TextUtils;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** null 或只含空白为空 */
    public static boolean isTrimEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        // Two nulls are equal; otherwise the contents are compared.
        return TextUtils.equals(a, b);
    }
}
