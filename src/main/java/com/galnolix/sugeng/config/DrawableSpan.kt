/*
 * ImageSpan over a drawable, using ImageSpan's default bottom alignment.
 */
package com.galnolix.sugeng.config

import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

class DrawableSpan(drawable: Drawable?) : ImageSpan(drawable)
