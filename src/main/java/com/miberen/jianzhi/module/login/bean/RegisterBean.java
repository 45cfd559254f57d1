/*
 * Payload of a successful register reply, wrapping the new Userinfo.
 */
package com.miberen.jianzhi.module.login.bean;

public class RegisterBean {
    public Userinfo userinfo;
}
