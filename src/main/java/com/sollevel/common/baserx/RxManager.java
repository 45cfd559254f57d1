package com.sollevel.common.baserx;

/**
 * 订阅管理。没有 RxJava，也就没有要取消的订阅：clear() 什么也不做。
 */
public class RxManager {

    public void clear() {
    }
}
