/*
 * Holds one city record's class id, name, parent id and type, all as strings.
 */
package com.miberen.jianzhi.module.main.bean;

public class CityBean {

    /**
     * "class_id": "52",
     * "class_name": "池州",
     * "class_parent_id": "8",
     * "class_type": "3"
     */

    public String class_id;
    public String class_name;
    public String class_parent_id;
    public String class_type;
}
