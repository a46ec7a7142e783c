/*
 * Serializable holder of six fields exposed only through getters. Nothing in the class assigns
 * them, so a new instance holds 0 and null, and active_fl is serialized because it is not
 * transient.
 */
package com.norrofen.shufadaquan.model;


import java.io.Serializable;

public class ShulunInfo implements Serializable {
    private int id;

    private String title;
    private String detail_desc;
    private String simple_desc;

    private String chaodai;
    private String shujia;

    private int active_fl;

    public ShulunInfo() {
    }

    public int getActive_fl() {
        return active_fl;
    }

    public String getChaodai() {
        return chaodai;
    }

    public String getDetail_desc() {
        return detail_desc;
    }

    public int getId() {
        return id;
    }

    public String getShujia() {
        return shujia;
    }

    public String getSimple_desc() {
        return simple_desc;
    }

    public String getTitle() {
        return title;
    }
}
