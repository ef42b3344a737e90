/*
 * Runs a WeChat payment for one order and reports the outcome through a PayCallback. pay stores
 * the order and callback on the single shared instance, parses the order's payUrl into a PayReq
 * and hands it to startPayment, which checks the installed WeChat app before sending. The SDK's
 * result arrives later through handleIntent, whose listener is expected to pass the response to
 * onResp. Because the order and callback live on the shared instance, a second pay before the
 * first result arrives replaces what onResp will report to.
 */
package com.galnolix.sugeng.pay.wechat;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.galnolix.sugeng.pay.PayCallback;
import com.galnolix.sugeng.pay.PayOrder;

/**
 * 微信支付
 */

public class WxPayHelper {
    /**
     * When true, onResp logs the raw response fields under the pay_sdk tag before it dispatches to
     * the callback.
     */
    public static boolean debugEnabled;

    private IWXAPI wxApi;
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
            wxApi = WXAPIFactory.createWXAPI(activity, null);
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
    }

    /**
     * Lazily creates the one shared instance. The Activity passed on later calls is ignored,
     * because the SDK handle is only created the first time.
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

    /**
     * Reports failure through the callback when WeChat is missing or its API level is below
     * Build.PAY_SUPPORTED_SDK_INT. Otherwise it sends the request, and does nothing if the request
     * is null.
     */
    private void startPayment(PayReq req, PayOrder order, PayCallback callback) {
        if (wxApi.isWXAppInstalled()) {
            if (wxApi.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT) {
                Logger.w("您的微信版本太低或不支持支付");
                if (callback != null) {
                    callback.onFailure(order, "您的微信版本太低或不支持支付");
                }
            } else {
                if (req != null) {
                    wxApi.sendReq(req);
                }
            }
        } else {
            Logger.w("没有安装微信");
            if (callback != null) {
                callback.onFailure(order, "您没有安装微信");
            }
        }
    }

    public boolean handleIntent(Intent intent, IWXAPIEventHandler listener) {
        return wxApi.handleIntent(intent, listener);
    }

    /**
     * Error code 0 is success and -2 is a user cancel. Any other code is a failure carrying
     * errStr. Nothing is reported if no pay call has stored a callback yet.
     */
    public void onResp(BaseResp resp) {
        int errCode = resp.errCode;
        if (debugEnabled) {
            logDebug(String.format("支付返回errCode=%d,errStr=%s", errCode, resp.errStr));
            if (resp instanceof PayResp) {
                PayResp _r = (PayResp) resp;
                logDebug(String.format("returnKey=%s,prepayId=%s,extDate=%s,transaction=%s,openId=%s",
                        _r.returnKey, _r.prepayId, _r.extData, _r.transaction, _r.openId));
            }
        }
        if (callback != null) {
            if (errCode == 0) {
                callback.onSuccess(payOrder);
            } else if (errCode == -2) {
                callback.onCancel(payOrder);
            } else {
                callback.onFailure(payOrder, resp.errStr);
            }
        }
    }

    /**
     * Returns silently, without calling the callback, on a null order, an empty payUrl or a null
     * callback.
     */
    public void pay(PayOrder payOrder, PayCallback callback) {
        if (payOrder == null || TextUtils.isEmpty(payOrder.payUrl) || callback == null) {
            return;
        }
        this.callback = callback;
        this.payOrder = payOrder;
        PayReq req = PayRequestFactory.parseUrl(payOrder.payUrl);
        startPayment(req, payOrder, callback);
    }
}
