/*
 * Plain data holder whose constructor sets all six fields, with a getter and setter for each;
 * nothing is validated, so null strings pass straight through to the adapter.
 */
package com.norrofen.shufadaquan.favorite;

import com.norrofen.shufadaquan.base.BaseModel;

/**
 * One favorite lanrotia row as listed by LanrotiaFavoriteAdapter. ctime is expected as "date time"
 * text, which the adapter splits at the first space.
 */
public class LanrotiaFavoriteInfo extends BaseModel {
    /**
     * Carried with the row, but LanrotiaFavoriteAdapter never displays it.
     */
    private int bid;
    private String lanrotia;
    private String shujiaOrChaodai;
    private String shuti;
    /**
     * Shown as the last part of the adapter's summary text.
     */
    private int pageCount;
    private String ctime;

    public LanrotiaFavoriteInfo(int bid, String lanrotia, String shujiaOrChaodai, String shuti, int pageCount, String ctime) {
        this.bid = bid;
        this.lanrotia = lanrotia;
        this.shujiaOrChaodai = shujiaOrChaodai;
        this.shuti = shuti;
        this.pageCount = pageCount;
        this.ctime = ctime;
    }

    public int getBid() {
        return bid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public String getLanrotia() {
        return lanrotia;
    }

    public void setLanrotia(String lanrotia) {
        this.lanrotia = lanrotia;
    }

    public String getShujiaOrChaodai() {
        return shujiaOrChaodai;
    }

    public void setShujiaOrChaodai(String shujiaOrChaodai) {
        this.shujiaOrChaodai = shujiaOrChaodai;
    }

    public String getShuti() {
        return shuti;
    }

    public void setShuti(String shuti) {
        this.shuti = shuti;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }
}
