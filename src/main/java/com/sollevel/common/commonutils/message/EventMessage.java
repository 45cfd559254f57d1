/*
 * Carries an action string that receivers branch on, with optional data of type T.
 */
package com.sollevel.common.commonutils.message;

/**
 * EventBus 消息：action 区分事件，data 携带数据
 */
public class EventMessage<T> {
    public String action;
    public T data;

    /**
     * With this constructor, data stays null.
     */
    public EventMessage(String action) {
        this.action = action;
    }

    public EventMessage(String action, T data) {
        this.action = action;
        this.data = data;
    }

    public String getAction() {
        return action;
    }

    public T getData() {
        return data;
    }
}
