/*
 * An immutable, Serializable record of one character image, so it can travel in fragment arguments
 * as HanziFullImageFragment uses it. All six values are fixed in the constructor and are only read
 * through the getters.
 */
package com.norrofen.shufadaquan.zidian;

import java.io.Serializable;

/** One character image found by the radical or pinyin search: who wrote it, where, and its image. */
public class HanziInfo implements Serializable {
    private final String wid;
    private final String hanzi;
    private final String shujia;
    private final String chaodai;
    private final String lanrotia;
    private final String imgUrl;

    /**
     * Arguments are stored as given, nulls included. A null then shows wherever a getter's result
     * is concatenated, for example as "null" in the viewer caption.
     */
    public HanziInfo(String wid, String hanzi, String shujia, String chaodai, String lanrotia, String imgUrl) {
        this.wid = wid;
        this.hanzi = hanzi;
        this.shujia = shujia;
        this.chaodai = chaodai;
        this.lanrotia = lanrotia;
        this.imgUrl = imgUrl;
    }

    public String getWid() { return wid; }
    public String getHanzi() { return hanzi; }
    public String getShujia() { return shujia; }
    public String getChaodai() { return chaodai; }
    public String getLanrotia() { return lanrotia; }
    public String getImgUrl() { return imgUrl; }
}
