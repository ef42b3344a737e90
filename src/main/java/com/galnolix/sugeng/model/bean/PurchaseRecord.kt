/*
 * Immutable purchase entry: Float cash amount, Int recharge and give amounts, string time and
 * type.
 */
package com.galnolix.sugeng.model.bean

data class PurchaseRecord(
    val cashAmount: Float,
    val giveAmount: Int,
    val rechargeAmount: Int,
    val time: String,
    val type: String
)
