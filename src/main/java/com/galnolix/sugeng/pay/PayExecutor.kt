/*
 * Runs a recharge. create builds a PayOrder from a plan and a method; pay sends it to createOrder,
 * copies back orderId and payUrl, then hands off to WxPayHelper for WECHAT or to the Alipay SDK
 * for any other method. A failed order request goes straight to onFailure, and Alipay results are
 * delivered on the UI thread.
 */
package com.galnolix.sugeng.pay

import android.app.Activity
import com.alipay.sdk.app.PayTask
import com.galnolix.sugeng.model.api.APIError
import com.galnolix.sugeng.model.api.APIManager
import com.galnolix.sugeng.model.api.ResponseResultCallback
import com.galnolix.sugeng.model.bean.RechargePlan
import com.galnolix.sugeng.pay.wechat.WxPayHelper
import retrofit2.Call

/** 向后台下单，再交给微信或支付宝支付；结果经 PayCallback 返回 */
class PayExecutor(private val activity: Activity) {

    fun pay(order: PayOrder, callback: PayCallback) {
        APIManager.get().api.createOrder(order.planId, order.method.name).enqueue(object : ResponseResultCallback<PayOrder>() {
            override fun onSuccess(call: Call<PayOrder>, data: PayOrder) {
                order.orderId = data.orderId
                order.payUrl = data.payUrl
                if (order.method == PayMethod.WECHAT) {
                    WxPayHelper.getInstance(activity).pay(order, callback)
                } else {
                    // 支付宝的 payV2 阻塞，不能在主线程调用
                    Thread {
                        // resultStatus picks the outcome as mapped below; a missing status is null
                        // and falls through to onFailure with a null message.
                        val status = PayTask(activity).payV2(order.payUrl, true)["resultStatus"]
                        // Callbacks run on the UI thread so they can touch views.
                        activity.runOnUiThread {
                            when (status) {
                                "9000" -> callback.onSuccess(order)
                                "6001" -> callback.onCancel(order)
                                else -> callback.onFailure(order, status)
                            }
                        }
                    }.start()
                }
            }

            override fun onFail(call: Call<PayOrder>, error: APIError) {
                // Uses the server's user message when present, else a fixed fallback text.
                callback.onFailure(order, error.errorUserMsg ?: "下单失败")
            }
        })
    }

    companion object {
        /**
         * Only planId and method are set; orderId and payUrl stay null until pay fills them.
         */
        fun create(plan: RechargePlan, method: PayMethod) = PayOrder().apply {
            planId = plan.id
            this.method = method
        }
    }
}
