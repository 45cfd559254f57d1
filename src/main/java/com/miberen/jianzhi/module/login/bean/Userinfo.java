/*
 * User record kept in Hawk under "userinfo"; its presence marks a signed-in user, and its user_id
 * goes into requests.
 */
package com.miberen.jianzhi.module.login.bean;

public class Userinfo {
    public int id;
    public String username;
    public String nickname;
    public String mobile;
    public String avatar;
    public String user_id;
    public String score;
    public String token;
    public String createtime;
    public String expires_in;
    public String expiretime;
}
