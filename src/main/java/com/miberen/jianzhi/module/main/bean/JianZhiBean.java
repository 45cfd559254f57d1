package com.miberen.jianzhi.module.main.bean;

public class JianZhiBean {
    /**
     * id	String	id
     * worktype	String	工作类型
     * partname	String	兼职岗位
     * work_site	String	工作地点
     * salary	String	工资待遇
     * createtime	String	创建时间
     * close_mode	String	工资结算方式
     * is_deliver	String	判断是否投过分享 0 否 1是
     * rec_status	String	是否推荐
     */
    public String id;
    public String worktype;
    public String partname;
    public String work_site;
    public String salary;
    public String createtime;
    public String close_mode;
    public String rec_status;
    public String is_deliver;
}
