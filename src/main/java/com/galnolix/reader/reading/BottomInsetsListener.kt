/*
 * Sets the view's bottom margin to the bottom system window inset, such as the navigation bar
 * height. It then consumes the system insets so they are not passed on to child views.
 */
package com.galnolix.reader.reading

import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets

internal class BottomInsetsListener : View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View?, insets: WindowInsets): WindowInsets {
        if (view != null) {
            (view.layoutParams as ViewGroup.MarginLayoutParams?)?.let {
                it.bottomMargin = insets.systemWindowInsetBottom
            }
        }
        return insets.consumeSystemWindowInsets()
    }
}
