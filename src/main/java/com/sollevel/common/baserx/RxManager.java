package com.sollevel.common.baserx;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅管理。没有 RxJava：clear() 只是丢掉持有的内容。
 */
public class RxManager {
    private final List<Object> subscriptions = new ArrayList<>();

    public void clear() {
        subscriptions.clear();
    }
}
