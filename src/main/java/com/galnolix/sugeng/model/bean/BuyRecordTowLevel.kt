/*
 * Open so BuyRecordFirstLevel.DataBean can extend it with a recordId.
 */
package com.galnolix.sugeng.model.bean

/** 消费记录的一行：标题、花费的书币、时间 */
open class BuyRecordTowLevel {
    var title: String? = null
    var coins = 0
    var time: String? = null
}
