/*
 * Shows the given text in a long-duration Snackbar on parent, with the background colour chosen by
 * the night flag.
 */
package com.galnolix.reader.reading.widget

import android.graphics.Color
import android.support.design.widget.Snackbar
import android.view.LayoutInflater
import android.widget.RelativeLayout

/** 阅读时长红包提示 */
object ReadRewardSnackbar {
    fun show(parent: RelativeLayout, inflater: LayoutInflater, text: String, night: Boolean) {
        val bar = Snackbar.make(parent, text, Snackbar.LENGTH_LONG)
        bar.view.setBackgroundColor(if (night) Color.parseColor("#13443D") else Color.parseColor("#FF6A3D"))
        bar.show()
    }
}
