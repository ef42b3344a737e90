// Stand-in for the com.fold dialog library's DialogCallback: a dialog button calls onClick(), which does the
// callback's onConfirm().
package com.fold.dialog.callback;

public abstract class DialogCallback {

    public void onClick() {
        onConfirm();
    }

    public abstract void onConfirm();
}
