/*
 * One withdrawal option: string id, Float amount and note text, compared by value.
 */
package com.galnolix.sugeng.model.bean

data class WithdrawPlan(
    val id: String,
    val amount: Float,
    val note: String
)
