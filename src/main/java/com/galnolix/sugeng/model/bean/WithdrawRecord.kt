/*
 * Immutable withdrawal history entry: string date and status, with a whole-number Int amount.
 */
package com.galnolix.sugeng.model.bean

data class WithdrawRecord(val date:String,val amount:Int, val status:String)
