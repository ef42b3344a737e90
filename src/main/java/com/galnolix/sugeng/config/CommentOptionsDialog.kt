/*
 * Shows a bottom sheet with report and cancel choices for a comment, and checks whether a comment
 * belongs to the logged-in user. Each choice dismisses the sheet, but only report then calls the
 * caller's onConfirm.
 */
package com.galnolix.sugeng.config

import android.content.Context
import android.support.design.widget.BottomSheetDialog
import android.view.LayoutInflater
import android.view.View
import com.fold.dialog.callback.DialogCallback
import com.galnolix.sugeng.R
import com.galnolix.sugeng.app.user.UserManager
import com.galnolix.sugeng.model.bean.CommentItem

object CommentOptionsDialog {
    fun showOptions(context: Context?, confirmCallback: DialogCallback) {
        // With a null context, nothing is shown and the callback is never called.
        if (context == null) return
        val dialog = BottomSheetDialog(context)
        // The view is inflated with no parent, and setContentView below attaches it to the sheet.
        val optionsView = LayoutInflater.from(context).inflate(R.layout.dialog_comment_options, null, false)

        optionsView.findViewById<View>(R.id.tv_report).setOnClickListener { v: View -> onConfirmClick(dialog, confirmCallback, v) }
        optionsView.findViewById<View>(R.id.tv_cancel).setOnClickListener { v: View -> onCancelClick(dialog, v) }

        dialog.setContentView(optionsView)
        dialog.show()
    }

    private fun onConfirmClick(dialog: BottomSheetDialog, confirmCallback: DialogCallback, v: View) {
        // The sheet is closed before onConfirm runs, so the callback's work starts with the sheet
        // already dismissed.
        dialog.dismiss()
        confirmCallback.onConfirm()
    }

    private fun onCancelClick(dialog: BottomSheetDialog, v: View) {
        dialog.dismiss()
    }

    fun isOwnComment(item: CommentItem?): Boolean {
        if (item == null) return false
        // Returns false for a logged-out user; otherwise it compares the stored user id with the
        // comment author's id.
        return UserManager.getInstance().isLogin && UserManager.getInstance().userId == item.user.id
    }
}
