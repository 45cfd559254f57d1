/*
 * Payload of a successful login reply, read by LoginActivity.login().
 */
package com.miberen.jianzhi.module.login.bean;

public class LoginBean {
    public String name;
    public String sex;
    public String user_id;
    public int is_fill;
}
