/*
 * Plain holder for one part-time sign-up, with all fields strings. SignUpListActivity receives
 * lists of it from part_manage and sends id as post_id when cancelling.
 */
package com.miberen.jianzhi.module.mycenter.bean;

public class SignUpBean {

    public String id;
    public String worktype;
    public String partname;
    public String number;
    public String work_site;
    public String salary;
    public String end_time;
    public String sex_status;
    public String work_content;
    public String rec_status;
    public String status;
    public String close_mode;
    public String show_num;
    public String createtime;
    public String city_code;
}
