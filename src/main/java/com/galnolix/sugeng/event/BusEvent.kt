package com.galnolix.sugeng.event

/** 经 EventDispatcher 发送的事件：code 区分用途，data 为内容 */
class BusEvent<T> {
    var code = 0
    var data: T? = null
}
