package com.galnolix.sugeng.model.bean

class BuyRecordFirstLevel(val book: BookInfo?, val data: List<DataBean>?) {
    class DataBean
}
