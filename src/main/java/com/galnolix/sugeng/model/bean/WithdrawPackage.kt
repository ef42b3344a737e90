/*
 * Groups the WithdrawPlan choices with a Double balance, firstWithdraw flag and gift proportion.
 */
package com.galnolix.sugeng.model.bean

data class WithdrawPackage(
    val amountConfig: List<WithdrawPlan>,
    val balance: Double,
    val firstWithdraw: Boolean,
    val giftProportion: Float
)
