/*
 * Shared instance that forwards each event to EventBus's default bus, which delivers it to
 * subscribers of that event's type.
 */
package com.galnolix.sugeng.event;

import org.greenrobot.eventbus.EventBus;

/** 经 EventBus 发事件 */
public class EventDispatcher {
    private static final EventDispatcher INSTANCE = new EventDispatcher();

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
