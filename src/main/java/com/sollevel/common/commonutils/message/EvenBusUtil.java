/*
 * Wraps the default EventBus in a single eagerly created instance so that registering or
 * unregistering the same subscriber twice does nothing.
 */
package com.sollevel.common.commonutils.message;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus 的简单封装
 */
public class EvenBusUtil {
    private static EvenBusUtil instance = new EvenBusUtil();

    private EvenBusUtil() {
    }

    public static EvenBusUtil instance() {
        return instance;
    }

    public void register(Object subscriber) {
        // The isRegistered check avoids the exception EventBus throws when a subscriber registers
        // twice.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unRegister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public void postEventMesage(EventMessage message) {
        EventBus.getDefault().post(message);
    }
}
