/*
 * Handles WeChat (type 2) and QQ (type 4) authorization for UserManager and receives QQ's
 * callbacks as an IUiListener. authorize shows a toast when the matching client is missing. Other
 * type values are not checked.
 */
package com.galnolix.sugeng.app.user;

import android.content.Context;
import android.content.Intent;

import com.galnolix.common.util.ToastUtils;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/** 微信（2）、QQ（4）授权：要有客户端，没有时提示未安装 */
public class SdkHandler implements IUiListener {

    void authorize(Context context, int type) {
        if (type == 2 && !WXAPIFactory.createWXAPI(context, null).isWXAppInstalled()) {
            ToastUtils.showShort("您没有安装微信");
        } else if (type == 4 && !Tencent.createInstance(null, context).isQQInstalled(context)) {
            ToastUtils.showShort("您没有安装QQ");
        }
    }

    /** QQ 授权页的结果（请求码 11101、10102） */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Tencent's SDK parses the result Intent and reports to this listener, so a cancelled
        // authorization ends in onCancel.
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
    }

    @Override
    public void onCancel() {
        ToastUtils.showShort("已取消");
    }
}
