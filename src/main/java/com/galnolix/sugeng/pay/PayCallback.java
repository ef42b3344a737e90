/*
 * The default methods only forward, so implementers write just the three onPay methods; overriding
 * a default would skip its onPay counterpart.
 */
package com.galnolix.sugeng.pay;

/** 支付结果。WxPayHelper 回调 onSuccess/onCancel/onFailure，即页面实现的 onPaySuccess/onPayCancel/onPayError */
public interface PayCallback {
    void onPaySuccess(PayOrder order);

    void onPayCancel(PayOrder order);

    void onPayError(PayOrder order, String msg);

    default void onSuccess(PayOrder order) {
        onPaySuccess(order);
    }

    default void onCancel(PayOrder order) {
        onPayCancel(order);
    }

    default void onFailure(PayOrder order, String msg) {
        onPayError(order, msg);
    }
}
