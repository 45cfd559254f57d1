package com.miberen.jianzhi.module.main.bean;

public class ZhiweiBean {
    /**
     * id	String	id
     * position	String	兼职岗位
     * work_site	String	工作地点
     * education	String	学历要求
     * max_compensation	double	工资待遇
     * is_deliver	String	判断是否投过分享 0 否 1是
     * createtime	String	创建时间
     * rec_status	String	是否推荐
     */

    public String id = "1";
    public String position;
    public String work_site;
    public String education;
    public double max_compensation;
    public double min_compensation;
    public String createtime;
    public String is_deliver;
    public String rec_status;
}
