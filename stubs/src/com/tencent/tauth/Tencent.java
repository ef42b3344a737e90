// Stand-in for the QQ open SDK's Tencent (no registry serves it): there is no QQ app here, so QQ is never
// installed and a result handed back answers "cancelled".
package com.tencent.tauth;

import android.content.Context;
import android.content.Intent;

public class Tencent {
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isQQInstalled(Context context) {
        return false;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        // Calls onCancel for any requestCode, even ones the SDK would not handle.
        listener.onCancel();
        return true;
    }
}
