/*
 * Payment channels; PayExecutor sends the name to createOrder and routes WECHAT to WxPayHelper.
 */
package com.galnolix.sugeng.pay

enum class PayMethod {
    WECHAT, ALIPAY
}
