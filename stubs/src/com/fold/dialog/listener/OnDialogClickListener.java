// Stand-in for the com.fold dialog library's OnDialogClickListener: a dialog button's click.
package com.fold.dialog.listener;

public interface OnDialogClickListener {
    void onClick();
}
