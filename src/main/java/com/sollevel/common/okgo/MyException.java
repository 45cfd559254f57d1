/*
 * Exception whose message is the msg of the BaseResponseBean it carries, so callers can also read
 * code and data through getErrorBean.
 */
package com.sollevel.common.okgo;

/**
 * 回复无法解析成目标类型时抛出，带着按 BaseResponseBean 读出的回复
 */
public class MyException extends Exception {
    private final BaseResponseBean errorBean;

    public MyException(BaseResponseBean errorBean) {
        super(errorBean.msg);
        this.errorBean = errorBean;
    }

    public BaseResponseBean getErrorBean() {
        return errorBean;
    }
}
