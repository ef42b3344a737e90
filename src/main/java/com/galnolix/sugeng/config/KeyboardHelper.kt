/*
 * Listens to every global layout pass of the view's window and tells each registered listener
 * either the keyboard height or that the keyboard is hidden. The helper registers itself with the
 * ViewTreeObserver on construction.
 */
package com.galnolix.sugeng.config

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/** 监听 view 所在窗口的软键盘弹出与收起 */
class KeyboardHelper(private val view: View) : ViewTreeObserver.OnGlobalLayoutListener {
    private val listeners = ArrayList<KeyboardListener>()

    interface KeyboardListener {
        fun onKeyboardChanged(height: Int)
        fun onKeyboardHidden()
    }

    init {
        view.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    fun addKeyboardListener(listener: KeyboardListener) {
        listeners.add(listener)
    }

    fun removeKeyboardListener(listener: KeyboardListener) {
        listeners.remove(listener)
    }

    override fun onGlobalLayout() {
        val visible = Rect()
        view.getWindowVisibleDisplayFrame(visible)
        val rootHeight = view.rootView.height
        // 窗口被遮住超过四分之一才算键盘弹出
        val height = rootHeight - visible.bottom
        // Iterating a copy lets a listener remove itself inside its own callback.
        for (l in listeners.toList()) {
            if (height > rootHeight / 4) l.onKeyboardChanged(height) else l.onKeyboardHidden()
        }
    }
}
