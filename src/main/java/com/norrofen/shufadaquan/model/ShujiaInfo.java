/*
 * Serializable holder of fourteen private fields, each exposed through a getter and with no
 * setters. Values therefore come only from outside mechanisms such as deserialization, which
 * restores the fields directly.
 */
package com.norrofen.shufadaquan.model;


import java.io.Serializable;

/**
 * Nothing in this class assigns the fields, so a new instance holds 0 and null everywhere. Unlike
 * in LanrotiaInfo, active_fl is not transient here and is serialized.
 */
public class ShujiaInfo implements Serializable{
    private int id;
    private String name;
    /**
     * pid is kept as a String even though id is an int.
     */
    private String pid;
    private String alias;
    private String chaodai;
    private int chaodai_code;
    /**
     * Year fields are plain ints and read 0 when no value has been supplied.
     */
    private int born_year;
    private int dead_year;
    private int active_fl;
    private String image_url;
    private String works;
    private String desc;
    private String desc_url;
    private String chaodai_detail;

    public ShujiaInfo() {
    }

    public int getActive_fl() {
        return active_fl;
    }

    public String getAlias() {
        return alias;
    }

    public int getBorn_year() {
        return born_year;
    }

    public String getChaodai() {
        return chaodai;
    }

    public int getChaodai_code() {
        return chaodai_code;
    }

    public String getChaodai_detail() {
        return chaodai_detail;
    }

    public int getDead_year() {
        return dead_year;
    }

    public String getDesc() {
        return desc;
    }

    public String getDesc_url() {
        return desc_url;
    }

    public int getId() {
        return id;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getName() {
        return name;
    }

    public String getPid() {
        return pid;
    }

    public String getWorks() {
        return works;
    }
}
