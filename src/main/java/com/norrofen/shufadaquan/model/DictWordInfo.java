/*
 * Serializable record of a word entry with image URLs. The desc string holds up to three
 * "·"-separated parts, which getChaodai, getShujia and getLanrotia read by position.
 */
package com.norrofen.shufadaquan.model;

import java.io.Serializable;

public class DictWordInfo implements Serializable {
    private final String word;
    private final String desc;
    private String imageUrl;
    private final String thumbnailUrl;
    private final String cTime;

    public DictWordInfo(String word, String desc, String imageUrl, String thumbnailUrl, String cTime) {
        this.word = word;
        this.desc = desc;
        this.imageUrl = imageUrl;
        this.thumbnailUrl = thumbnailUrl;
        this.cTime = cTime;
    }

    /**
     * Splits desc on "·" and returns the trimmed part: index 0 for getChaodai, 1 for getShujia, 2
     * here. "A · B · C" yields "A", "B" and "C". A desc with no "·" gives "?" from all three.
     * "A·B·" also gives "?" here, because split drops trailing empty parts. desc must not be null.
     */
    public String getLanrotia() {
        if (desc.contains("·") && desc.split("·").length > 2) {
            return desc.split("·")[2].trim();
        }
        return "?";
    }

    public String getChaodai() {
        if (desc.contains("·") && desc.split("·").length > 0) {
            return desc.split("·")[0].trim();
        }
        return "?";
    }

    public String getDesc() {
        return desc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getShujia() {
        if (desc.contains("·") && desc.split("·").length > 1) {
            return desc.split("·")[1].trim();
        }
        return "?";
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getWord() {
        return word;
    }

    public String getcTime() {
        return cTime;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
