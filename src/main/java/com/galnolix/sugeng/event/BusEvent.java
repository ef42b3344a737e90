/*
 * UserManager posts it with code 1 on login and code 2 on logout.
 */
package com.galnolix.sugeng.event;

/** 经 EventDispatcher 发出的通用事件：code 区分用途，data 为附带数据 */
public class BusEvent<T> {
    public int code;
    public T data;
}
