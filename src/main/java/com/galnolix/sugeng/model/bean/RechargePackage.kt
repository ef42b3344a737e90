/*
 * Bundles a RechargePlan list with balance, coin, coinBouns, proportion, poster and leftTime
 * values.
 */
package com.galnolix.sugeng.model.bean

data class RechargePackage(
    val rechargeRules: List<RechargePlan>,
    val cashBalance: Float,
    val coinAmount: Int,
    val coinBouns: Int,
    val giftProportion: Float,
    val poster: String,
    val leftTime: String
)
