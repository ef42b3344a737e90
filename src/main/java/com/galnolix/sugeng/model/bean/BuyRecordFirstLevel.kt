/*
 * Purchase records grouped under one book; either part may be null.
 */
package com.galnolix.sugeng.model.bean

class BuyRecordFirstLevel(val book: BookInfo?, val data: List<DataBean>?) {
    /** 一条记录；recordId 为下一级的记录 id */
    class DataBean : BuyRecordTowLevel() {
        var recordId: String? = null
    }
}
