/*
 * Shows a fixed-size popup with edit, share and delete buttons at a given window position. The
 * companion show builds it, attaches the listener and forwards the window's dismissal to
 * onDismiss. Each button reports its action to the listener and then closes the popup, so when the
 * popup was built by show, onEdit, onShare or onDelete arrives before onDismiss. The editMode flag
 * only chooses whether the mask or the corner view is visible.
 */
package com.galnolix.reader.reading.v

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import com.galnolix.common.util.ConvertUtils
import com.galnolix.sugeng.R

class MenuPopup(
        private val context: Context,
        private val editMode: Boolean)
    : PopupWindow() {

    var listener: OnMenuActionListener? = null

    interface OnMenuActionListener {
        fun onEdit()
        fun onShare()
        fun onDelete()
        fun onDismiss()
    }

    init {
        val mRootView = LayoutInflater.from(context)
                .inflate(R.layout.popup_menu, null, false)
        contentView = mRootView


        width = ConvertUtils.dp2px(250f)
        height = ConvertUtils.dp2px(75f)

        // The popup is not focusable, so touches outside it still reach the window behind, and
        // because it is outside-touchable those touches also close it.
        isOutsideTouchable = true
        isFocusable = false

        val clickListener = View.OnClickListener {
            val id = it.id
            when (id) {
                // 编辑
                R.id.btn_edit -> {
                    listener?.onEdit()
                }

                // 分享
                R.id.btn_share -> {
                    listener?.onShare()
                }

                // 删除
                R.id.btn_delete -> {
                    listener?.onDelete()
                }
            }

            // This runs for every button even when listener is null, so any click closes the menu.
            dismiss()
        }

        val btnEdit = mRootView.findViewById<View>(R.id.btn_edit)
        val btnShare = mRootView.findViewById<View>(R.id.btn_share)
        val btnDelete = mRootView.findViewById<View>(R.id.btn_delete)

        btnEdit.setOnClickListener(clickListener)

        btnShare.setOnClickListener(clickListener)

        btnDelete.setOnClickListener(clickListener)

        val vCorner = mRootView.findViewById<View>(R.id.corner)
        val vMask = mRootView.findViewById<View>(R.id.mask)
        if (editMode) {
            vMask.visibility = View.VISIBLE
            vCorner.visibility = View.GONE
        } else {
            vMask.visibility = View.GONE
            vCorner.visibility = View.VISIBLE
        }
    }

    companion object {
        fun show(parent: View, x: Int, y: Int,
                 listener: OnMenuActionListener?,
                 editable: Boolean): MenuPopup {
            val context = parent.context
            val popup = MenuPopup(context, editable)
            popup.listener = listener
            popup.setOnDismissListener {
                if (listener != null) {
                    listener.onDismiss()
                }
            }
            // NO_GRAVITY makes x and y absolute offsets within parent's window; parent supplies
            // only the context and the window token.
            popup.showAtLocation(parent, Gravity.NO_GRAVITY, x, y)
            return popup
        }
    }
}
