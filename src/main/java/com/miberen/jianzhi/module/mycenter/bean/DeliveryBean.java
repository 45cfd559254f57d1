/*
 * Plain holder for one delivered job posting, with every field a string. DeliveryAdapter shows
 * position, work_site and createtime, reading createtime as epoch seconds.
 */
package com.miberen.jianzhi.module.mycenter.bean;

public class DeliveryBean {

    public String id;
    public String position;
    public String work_site;
    public String undergo;
    public String education;
    public String desc;
    public String rec_status;
    public String status;
    public String show_num;
    public String createtime;
    public String city_code;
    public String min_compensation;
    public String max_compensation;
}
