/*
 * Null-tolerant visibility toggles. Passing false always makes the view VISIBLE, so setGone(v,
 * false) also reveals an INVISIBLE view.
 */
package com.galnolix.common.util;

import android.view.View;

public final class ViewUtils {
    private ViewUtils() {
    }

    public static void setGone(View view, boolean gone) {
        if (view != null) view.setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    public static void setInvisible(View view, boolean invisible) {
        if (view != null) view.setVisibility(invisible ? View.INVISIBLE : View.VISIBLE);
    }
}
