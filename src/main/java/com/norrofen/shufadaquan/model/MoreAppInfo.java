/*
 * Describes one app in the list shown by the more-apps screen, read through getters only.
 */
package com.norrofen.shufadaquan.model;

import com.norrofen.shufadaquan.base.BaseModel;

/**
 * No constructor or setters are declared, so the fields keep their defaults (0, null, false)
 * unless something writes them directly.
 */
public class MoreAppInfo extends BaseModel {
    private int id;
    private String name;
    /**
     * MoreAppAdapter shows this as size/1024 with an M suffix, so 2560 displays as 2.5M.
     */
    private int size;
    private String version;
    private String package_name;
    private String platform;
    private String simple_desc;
    private String detail_desc;
    private String icon_url;
    private String download_link;
    private boolean active_fl;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSize() {
        return size;
    }

    public String getVersion() {
        return version;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getPlatform() {
        return platform;
    }

    public String getSimple_desc() {
        return simple_desc;
    }

    public String getDetail_desc() {
        return detail_desc;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getDownload_link() {
        return download_link;
    }

    public boolean isActive_fl() {
        return active_fl;
    }
}
