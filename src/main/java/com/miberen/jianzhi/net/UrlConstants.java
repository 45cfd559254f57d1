/*
 * Server endpoint addresses held as string constants. Each endpoint is built by appending a path
 * to BASEURL when the class loads, so changing BASEURL moves every endpoint at once.
 */
package com.miberen.jianzhi.net;

/**
 * 这里放网络接口
 */

public class UrlConstants {
    /**
     * Ends with a slash, and every appended path starts without one, so LOGIN becomes BASEURL
     * followed by "api/user/login" with a single separator.
     */
    public static final String BASEURL = "https://api.jobs.example/";

    //根目录
    public static String rootPath = "";

    /**
     * A separate host from BASEURL, and none of the endpoint constants here are built from it.
     */
    public static final String IMGURL = "https://jobs.example/";

    /**
     * A storage key name, not an address.
     */
    public static final String USERKEY = "userinfo";

    public static final String REGISTER = BASEURL+"api/user/register";
    public static final String LOGIN = BASEURL+"api/user/login";
    public static final String LOGINOUT = BASEURL+"api/user/logout";
    public static final String LOGIN_TOURIST = BASEURL+"api/recruit/record_tourist_info";

    public static final String GETCITY = BASEURL+"api/common/get_citys";
    public static final String GETJIANZHI = BASEURL+"api/recruit/part_lists";
    public static final String GETZHIWEI = BASEURL+"api/recruit/position_lists";

    public static final String GET_JZ_INFO = BASEURL+"api/recruit/part_info";
    public static final String GET_ZW_INFO = BASEURL+"api/recruit/position_info";
    public static final String SIGNUP = BASEURL+"api/recruit/user_apply";

    public static final String ISSIGNUP = BASEURL+"api/recruit/is_user_apply";//是否已报名

    public static final String GET_MY_JZ = BASEURL+"api/recruit/part_manage";
    public static final String GET_MY_ZW = BASEURL+"api/recruit/position_manage";
    public static final String GET_RESUME = BASEURL+"api/recruit/get_user_info";
    public static final String RESUME_CHANGE = BASEURL+"api/recruit/set_user_info";

    public static final String BANNER_ONCLICK = BASEURL+"api/recruit/click_ad";
    public static final String GET_BANNER = BASEURL+"api/recruit/get_ad";

    public static final String TOURIST_WECHAT_COPY = BASEURL+"api/recruit/tourist_wechat_click";
}
