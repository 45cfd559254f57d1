/*
 * Holds one banner entry's id, avatar and url as strings.
 */
package com.miberen.jianzhi.module.main.bean;

public class BannerBean {

    /**
     * "id": 2,
     * "url": "baidu.com"
     */

    public String id;
    public String avatar;
    public String url;
}
