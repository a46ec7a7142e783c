/*
 * Immutable value type for a video set with record-style accessors for all seven fields. equals
 * and hashCode compare every field, and toString prints them as name=value pairs in declaration
 * order.
 */
package com.norrofen.shufadaquan.model;


import java.util.Objects;

public final class VideoSetInfo {

    private final int id;
    private final String name;
    private final String author;
    private final String desc;
    private final int videoCount;
    private final String keywords;
    private final String coverUrl;

    public VideoSetInfo(int id, String name, String author, String desc, int videoCount, String keywords, String coverUrl) {
        this.id = id;
        this.name = name;
        this.author = author;
        this.desc = desc;
        this.videoCount = videoCount;
        this.keywords = keywords;
        this.coverUrl = coverUrl;
    }

    public String author() {
        return this.author;
    }

    public String coverUrl() {
        return this.coverUrl;
    }

    public String desc() {
        return this.desc;
    }

    @Override
    public final boolean equals(Object O) {
        // All seven fields must match, with null strings compared through Objects.equals. A null
        // or foreign argument fails instanceof and returns false.
        if (O instanceof VideoSetInfo) {
            return this.id == ((VideoSetInfo) O).id
                    && this.videoCount == ((VideoSetInfo) O).videoCount
                    && Objects.equals(this.name, ((VideoSetInfo) O).name)
                    && Objects.equals(this.author, ((VideoSetInfo) O).author)
                    && Objects.equals(this.desc, ((VideoSetInfo) O).desc)
                    && Objects.equals(this.keywords, ((VideoSetInfo) O).keywords)
                    && Objects.equals(this.coverUrl, ((VideoSetInfo) O).coverUrl);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        int id = this.id;
        int videoCount = this.videoCount;
        String name = this.name;
        String author = this.author;
        String desc = this.desc;
        String keywords = this.keywords;
        String coverUrl = this.coverUrl;
        // Folds id and videoCount first, then the five strings, with multiplier 31 and null
        // counting as 0. This order differs from the declaration order but stays consistent with
        // equals. With id 1, videoCount 3 and every string null, the result is 34 × 31⁵ =
        // 973391134.
        return (((((id * 31 + videoCount) * 31 + Objects.hashCode(name)) * 31 + Objects.hashCode(author)) * 31
                + Objects.hashCode(desc)) * 31 + Objects.hashCode(keywords)) * 31 + Objects.hashCode(coverUrl);
    }

    public int id() {
        return this.id;
    }

    public String keywords() {
        return this.keywords;
    }

    public String name() {
        return this.name;
    }

    @Override
    public final String toString() {
        int id = this.id;
        String name = this.name;
        String author = this.author;
        String desc = this.desc;
        int videoCount = this.videoCount;
        String keywords = this.keywords;
        String coverUrl = this.coverUrl;
        // Names pair with the values array by index, so both must list the fields in the same
        // order. This is declaration order here, unlike hashCode. Output looks like
        // VideoSetInfo[id=1, name=null, author=null, desc=null, videoCount=3, keywords=null,
        // coverUrl=null].
        String[] fieldNames = "id;name;author;desc;videoCount;keywords;coverUrl".isEmpty() ? new String[0] : "id;name;author;desc;videoCount;keywords;coverUrl".split(";");
        Object[] fieldValues = new Object[]{id, name, author, desc, videoCount, keywords, coverUrl};
        StringBuilder sb = new StringBuilder("VideoSetInfo[");
        for (int i = 0; i < fieldNames.length; i++) {
            sb.append(fieldNames[i]);
            sb.append("=");
            sb.append(fieldValues[i]);
            if (i != fieldNames.length - 1) sb.append(", ");
        }
        return sb.append("]").toString();
    }

    public int videoCount() {
        return this.videoCount;
    }
}
