/*
 * Serializable model built from a shared-repository bean by the fromShared factory and read
 * through getters. The factory renames some bean fields and converts the string shujia_id to an
 * int with a lenient parser.
 */
package com.norrofen.shufadaquan.model;


import java.io.Serializable;

/**
 * Serializable model of a rubbing (lanrotia). All fields are read-only from outside. Only fromShared
 * assigns them.
 */
public class LanrotiaInfo implements Serializable {

    private int id;
    private String name;
    private String banben;
    private String shujia;
    private int shujia_id;
    private String desc;
    private String desc_url;
    private String chaodai;
    private String chaodai_detail;
    private String shuti;
    private String shuti_detail;

    private String shiwen;

    private int page_count;
    private String layout;
    private String cover_url;

    /**
     * Transient, so a deserialized copy reads 0 here even though fromShared sets 1.
     */
    private transient int active_fl;

    public LanrotiaInfo() {
    }

    public int getActive_fl() {
        return active_fl;
    }

    public String getBanben() {
        return banben;
    }

    public String getChaodai() {
        return chaodai;
    }

    public String getChaodai_detail() {
        return chaodai_detail;
    }

    public String getCover_url() {
        return cover_url;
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

    public String getLayout() {
        return layout;
    }

    public String getName() {
        return name;
    }

    public int getPage_count() {
        return page_count;
    }

    public String getShiwen() {
        return shiwen;
    }

    public String getShujia() {
        return shujia;
    }

    public int getShujia_id() {
        return shujia_id;
    }

    public String getShuti() {
        return shuti;
    }

    public String getShuti_detail() {
        return shuti_detail;
    }

    /**
     * Copies the bean field by field. Bean image_count becomes page_count and cover_image becomes
     * cover_url. shujia_id is parsed from a string, and active_fl is fixed at 1.
     */
    public static LanrotiaInfo fromShared(com.norrofen.shared.repository.bean.LanrotiaBean lanrotiaBean) {
        LanrotiaInfo lanrotiaInfo = new LanrotiaInfo();
        lanrotiaInfo.id = lanrotiaBean.id;
        lanrotiaInfo.name = lanrotiaBean.name;
        lanrotiaInfo.banben = lanrotiaBean.banben;
        lanrotiaInfo.shujia = lanrotiaBean.shujia;
        lanrotiaInfo.shujia_id = parseInt(lanrotiaBean.shujia_id);
        lanrotiaInfo.desc = lanrotiaBean.desc;
        lanrotiaInfo.desc_url = lanrotiaBean.desc_url;
        lanrotiaInfo.chaodai = lanrotiaBean.chaodai;
        lanrotiaInfo.chaodai_detail = lanrotiaBean.chaodai_detail;
        lanrotiaInfo.shuti = lanrotiaBean.shuti;
        lanrotiaInfo.shuti_detail = lanrotiaBean.shuti_detail;
        lanrotiaInfo.shiwen = lanrotiaBean.shiwen;
        lanrotiaInfo.page_count = lanrotiaBean.image_count;
        lanrotiaInfo.layout = lanrotiaBean.layout;
        lanrotiaInfo.cover_url = lanrotiaBean.cover_image;
        lanrotiaInfo.active_fl = 1;
        return lanrotiaInfo;
    }

    /**
     * Returns 0 for null, empty or non-numeric input. "12" gives 12, while "abc" and " 12" give 0,
     * because Integer.parseInt does not trim.
     */
    private static int parseInt(String val) {
        if (val == null || val.isEmpty()) {
            return 0;
        }
        try {
            return Integer.parseInt(val);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
