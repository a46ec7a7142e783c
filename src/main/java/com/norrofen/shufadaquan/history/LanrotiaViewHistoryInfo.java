/*
 * Data holder for one lanrotia view history entry, with bid, lanrotia, shujia, pageInfo and ctime
 * all kept as plain strings. Unlike HanziSearchHistoryInfo it has setters, so any field can change
 * after construction.
 */
package com.norrofen.shufadaquan.history;

import com.norrofen.shufadaquan.base.BaseModel;

public class LanrotiaViewHistoryInfo extends BaseModel {
    private String bid;
    private String lanrotia;
    private String shujia;
    /**
     * pageInfo is text, not a number, so any page arithmetic or formatting is left to the caller.
     */
    private String pageInfo;
    /**
     * ctime is stored as given, and nothing here parses or checks its format.
     */
    private String ctime;

    /**
     * All five parameters are Strings, so callers must keep the order bid, lanrotia, shujia,
     * pageInfo, ctime. A swap still compiles.
     */
    public LanrotiaViewHistoryInfo(String bid, String lanrotia, String shujia, String pageInfo, String ctime) {
        this.bid = bid;
        this.lanrotia = lanrotia;
        this.shujia = shujia;
        this.pageInfo = pageInfo;
        this.ctime = ctime;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getLanrotia() {
        return lanrotia;
    }

    public void setLanrotia(String lanrotia) {
        this.lanrotia = lanrotia;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(String pageInfo) {
        this.pageInfo = pageInfo;
    }

    public String getShujia() {
        return shujia;
    }

    public void setShujia(String shujia) {
        this.shujia = shujia;
    }
}
