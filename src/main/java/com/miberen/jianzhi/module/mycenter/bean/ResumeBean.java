/*
 * Plain holder for a résumé's fields, each kept as a string, including numeric-looking ones such
 * as age and expect_pay.
 */
package com.miberen.jianzhi.module.mycenter.bean;

public class ResumeBean {

    public String id;
    public String user_id;
    public String name;
    public String tel;
    public String address;
    public String vocation;
    public String expect_post;
    public String work_undergo;
    public String work_time;
    public String age;
    public String sex;
    public String married;
    public String expect_pay;
    public String current;
    public String education;

}
