/*
 * A recharge plan: id, price, coins and bonus; giftProportion is mutable and starts at zero.
 */
package com.galnolix.sugeng.model.bean

class RechargePlan(val id: Int, val price: Float, val coin: Int, val bonus: Int) {
    var giftProportion = 0f

    companion object {
        /** 用红包余额充值的方案 */
        const val LUCKY_MONEY_RECHARGE = -1
    }
}
