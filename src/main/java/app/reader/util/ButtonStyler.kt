/*
 * Sets an ImageView's picture from a drawable resource id.
 */
package app.reader.util

import android.widget.ImageView

object ButtonStyler {
    fun setIcon(view: ImageView, drawableRes: Int) = view.setImageResource(drawableRes)
}
