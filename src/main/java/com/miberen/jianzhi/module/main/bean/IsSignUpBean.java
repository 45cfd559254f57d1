/*
 * Holds a single integer sign-up status code, described as 0 for not signed up and 1 for signed
 * up.
 */
package com.miberen.jianzhi.module.main.bean;

public class IsSignUpBean {
    /**
     * 0 未报名
     * 1 已报名
     */
    public int code;
}
