/*
 * An AppCompatTextView with no added behavior, usable from XML through its two-argument
 * constructor.
 */
package com.galnolix.sugeng.view.widget

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet

class MTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs)
