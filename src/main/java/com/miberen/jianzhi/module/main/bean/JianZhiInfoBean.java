package com.miberen.jianzhi.module.main.bean;

public class JianZhiInfoBean {
    /**
     * id	String	id
     * partname	String	兼职岗位
     * worktype	String	工作状态
     * salary	String	工资待遇
     * close_mode	String	工资结算方式
     * sex_status	String	性别要求
     * number	String	招聘人数
     * end_time	String	截止时间
     * rec_status	String	是否推荐
     * status	String	岗位状态
     * createtime	String	创建时间
     * wechat	String	联系微信
     * Contacts	String	联系人
     * tel	String	联系电话
     * work_content	String	工作内容
     * work_site	String	工作详细地点
     * city_code	String	工作范围
     */
    public String id;
    public String partname;
    public String worktype;
    public String salary;
    public String close_mode;
    public String sex_status;
    public String number;
    public String end_time;
    public String rec_status;
    public String status;
    public String createtime;
    public String wechat;
    public String Contacts;
    public String tel;
    public String work_content;
    public String work_site;
    public String city_code;
}
