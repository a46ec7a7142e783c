/*
 * Data holder for one linmo history entry: wid, imgurl, hanzi, shujia, lanrotia, date and time,
 * each a plain string with a getter and setter. Nothing here validates or converts the values, so
 * they come back exactly as stored, including null.
 */
package com.norrofen.shufadaquan.history;

import com.norrofen.shufadaquan.base.BaseModel;

public class LinmoHistoryInfo extends BaseModel {
    private String wid;
    /**
     * imgurl is kept only as text and is never loaded or checked by this class.
     */
    private String imgurl;
    private String hanzi;
    private String shujia;
    private String lanrotia;
    /**
     * date and time are two separate strings. Anything that sorts or compares entries must combine
     * them itself, because no parsing happens here.
     */
    private String date;
    private String time;

    /**
     * All seven parameters are Strings, so argument order must match wid, imgurl, hanzi, shujia,
     * lanrotia, date, time. Mixing them up still compiles.
     */
    public LinmoHistoryInfo(String wid, String imgurl, String hanzi, String shujia,
                            String lanrotia, String date, String time) {
        this.wid = wid;
        this.imgurl = imgurl;
        this.hanzi = hanzi;
        this.shujia = shujia;
        this.lanrotia = lanrotia;
        this.date = date;
        this.time = time;
    }

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getHanzi() {
        return hanzi;
    }

    public void setHanzi(String hanzi) {
        this.hanzi = hanzi;
    }

    public String getShujia() {
        return shujia;
    }

    public void setShujia(String shujia) {
        this.shujia = shujia;
    }

    public String getLanrotia() {
        return lanrotia;
    }

    public void setLanrotia(String lanrotia) {
        this.lanrotia = lanrotia;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
