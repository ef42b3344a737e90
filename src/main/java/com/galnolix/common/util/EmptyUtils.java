/*
 * A null-safe emptiness test over strings, collections and maps.
 */
package com.galnolix.common.util;

import java.util.Collection;
import java.util.Map;

public final class EmptyUtils {
    private EmptyUtils() {
    }

    /** null、空串、空集合、空 Map 为空 */
    public static boolean isEmpty(Object obj) {
        // Any other type, arrays included, counts as not empty whatever its contents.
        return obj == null
                || obj instanceof CharSequence && ((CharSequence) obj).length() == 0
                || obj instanceof Collection && ((Collection<?>) obj).isEmpty()
                || obj instanceof Map && ((Map<?, ?>) obj).isEmpty();
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }
}
