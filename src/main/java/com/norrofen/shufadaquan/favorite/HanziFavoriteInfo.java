/*
 * Holds one favorite character entry: the character, its image URL and four further string fields,
 * all read and written through plain getters and setters. It is Serializable so a record can be
 * put in a Bundle, as the favorite pager does when it passes each entry to its full-image page.
 */
package com.norrofen.shufadaquan.favorite;

import com.norrofen.shufadaquan.base.BaseModel;

import java.io.Serializable;

public class HanziFavoriteInfo extends BaseModel implements Serializable {
    private String lanrotia;
    private String chaodai;
    private String hanzi;
    private String imageUrl;
    private String shujia;
    private String wid;

    /**
     * Every field is stored as given and none is checked, so a null imageUrl or hanzi reaches the
     * grid and the pager unchanged.
     */
    public HanziFavoriteInfo(String lanrotia, String chaodai, String hanzi, String imageUrl, String shujia, String wid) {
        this.lanrotia = lanrotia;
        this.chaodai = chaodai;
        this.hanzi = hanzi;
        this.imageUrl = imageUrl;
        this.shujia = shujia;
        this.wid = wid;
    }

    public String getLanrotia() {
        return lanrotia;
    }

    public void setLanrotia(String lanrotia) {
        this.lanrotia = lanrotia;
    }

    public String getChaodai() {
        return chaodai;
    }

    public void setChaodai(String chaodai) {
        this.chaodai = chaodai;
    }

    public String getHanzi() {
        return hanzi;
    }

    public void setHanzi(String hanzi) {
        this.hanzi = hanzi;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getShujia() {
        return shujia;
    }

    public void setShujia(String shujia) {
        this.shujia = shujia;
    }

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }
}
