package com.galnolix.sugeng.pay.wechat;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.orhanobut.logger.Logger;
import b.j.b.a.f.d;

import com.galnolix.sugeng.pay.PayCallback;
import com.galnolix.sugeng.pay.PayOrder;

/**
 * 微信支付
 */

public class WxPayHelper {
    public static boolean debugEnabled;

    private b.j.b.a.f.a wxApi;
    private static WxPayHelper instance;

    /**
     * 支付结果的回调
     */
    private PayCallback callback;

    /**
     * 订单数据
     */
    private PayOrder payOrder;

    private WxPayHelper(Activity activity) {
        if (wxApi == null) {
            wxApi = d.a(activity, null);
            wxApi.b("YOUR_WECHAT_APP_ID");
        }
    }

    /**
     * Only the first call's activity is used; later calls return the same instance whatever
     * activity they pass.
     */
    public static WxPayHelper getInstance(Activity activity) {
        if (null == instance) {
            instance = new WxPayHelper(activity);
        }
        return instance;
    }

    public static void logDebug(String msg) {
        Log.v("pay_sdk", msg);
    }

    private void startPayment(b.j.b.a.e.a req, PayOrder order, PayCallback callback) {
        if (wxApi.a()) {
            // Versions reporting below this value fail the order with a message instead of sending
            // the request.
            if (wxApi.e() < 570425345) {
                Logger.w("您的微信版本太低或不支持支付");
                if (callback != null) {
                    callback.onFailure(order, "您的微信版本太低或不支持支付");
                }
            } else {
                // A null request sends nothing and fires no callback.
                if (req != null) {
                    wxApi.c(req);
                }
            }
        } else {
            Logger.w("没有安装微信");
            if (callback != null) {
                callback.onFailure(order, "您没有安装微信");
            }
        }
    }

    public boolean handleIntent(Intent intent, b.j.b.a.f.b_2 listener) {
        return wxApi.d(intent, listener);
    }

    public void onResp(b.j.b.a.b.b_2 resp) {
        int errCode = resp.a;
        if (debugEnabled) {
            logDebug(String.format("支付返回errCode=%d,errStr=%s", errCode, resp.b_4));
            if (resp instanceof b.j.b.a.e.b_2) {
                b.j.b.a.e.b_2 _r = (b.j.b.a.e.b_2) resp;
                logDebug(String.format("returnKey=%s,prepayId=%s,extDate=%s,transaction=%s,openId=%s",
                        _r.f, _r.e, _r.g, _r.c, _r.d));
            }
        }
        // Uses the order and callback stored by the latest pay call: errCode 0 is success, -2
        // cancel, any other value failure with the response text.
        if (callback != null) {
            if (errCode == 0) {
                callback.onSuccess(payOrder);
            } else if (errCode == -2) {
                callback.onCancel(payOrder);
            } else {
                callback.onFailure(payOrder, resp.b_4);
            }
        }
    }

    public void pay(PayOrder payOrder, PayCallback callback) {
        // Returns without calling back when order, pay URL or callback is missing.
        if (payOrder == null || TextUtils.isEmpty(payOrder.payUrl) || callback == null) {
            return;
        }
        // Kept for onResp, which reports the result later.
        this.callback = callback;
        this.payOrder = payOrder;
        b.j.b.a.e.a req = PayRequestFactory.parseUrl(payOrder.payUrl);
        startPayment(req, payOrder, callback);
    }
}
