package com.galnolix.sugeng.view.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/** 转圈的加载指示 */
class ProgressWheel(context: Context, attrs: AttributeSet?) : ProgressBar(context, attrs)
