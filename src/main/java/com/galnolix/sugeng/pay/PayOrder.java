/*
 * Plain mutable fields, filled in two stages by PayExecutor.
 */
package com.galnolix.sugeng.pay;

/** 充值订单：方案与支付方式；后台下单后有 orderId 和 payUrl（微信支付参数） */
public class PayOrder {
    public int planId;
    public PayMethod method;
    public String orderId;
    public String payUrl;
}
