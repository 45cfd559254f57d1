package com.miberen.jianzhi.module.main.bean;

public class ZhiweiInfoBean {
    /**
     * id	String	id
     * position	String	兼职岗位
     * min_compensation	double	最少薪资
     * max_compensation	double	最多薪资
     * undergo	String	工作经验
     * education	String	学历要求
     * desc	String	职位描述
     * status	String	岗位状态
     * rec_status	String	是否推荐
     * createtime	String	创建时间
     * wechat	String	联系微信
     * contacts	String	联系人
     * tel	String	联系电话
     * work_site	String	工作详细地点
     * city_code	String	工作范围
     */
    public String id;
    public String position;
    public double min_compensation;
    public double max_compensation;
    public String undergo;
    public String education;
    public String desc;
    public String status;
    public String rec_status;
    public String createtime;
    public String wechat;
    public String contacts;
    public String tel;
    public String work_site;
    public String city_code;
}
