/*
 * Gifted coins: an amount and an end time kept as a string.
 */
package com.galnolix.sugeng.model.bean

class GiftCoinRecord(val amount: Int, val endTime: String)
