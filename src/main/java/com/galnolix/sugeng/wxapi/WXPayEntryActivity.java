/*
 * The payment SDK launches this activity with its result intent. onCreate hands the intent to
 * WxPayHelper, which calls back into this handler. The activity finishes at once if the intent is
 * not handled, or after it forwards a response in onResp. onReq does nothing and does not finish.
 */
package com.galnolix.sugeng.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.galnolix.sugeng.pay.wechat.WxPayHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/** 微信支付后回到这里，结果交给 WxPayHelper */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!WxPayHelper.getInstance(this).handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        WxPayHelper.getInstance(this).onResp(resp);
        finish();
    }
}
