/*
 * Immutable value type for one video with record-style accessors. equals and hashCode cover all
 * five fields, and toString prints them as name=value pairs.
 */
package com.norrofen.shufadaquan.model;


import java.util.Objects;

public final class VideoItemInfo {

    private final int id;
    private final int setId;
    private final String name;
    private final String video_url;
    private final String length;

    public VideoItemInfo(int id, int setId, String name, String video_url, String length) {
        this.id = id;
        this.setId = setId;
        this.name = name;
        this.video_url = video_url;
        this.length = length;
    }

    @Override
    public final boolean equals(Object O) {
        if (O instanceof VideoItemInfo) {
            return this.id == ((VideoItemInfo) O).id
                    && this.setId == ((VideoItemInfo) O).setId
                    && Objects.equals(this.name, ((VideoItemInfo) O).name)
                    && Objects.equals(this.video_url, ((VideoItemInfo) O).video_url)
                    && Objects.equals(this.length, ((VideoItemInfo) O).length);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        int id = this.id;
        int setId = this.setId;
        String name = this.name;
        String video_url = this.video_url;
        String length = this.length;
        // Folds the fields in declaration order with multiplier 31, counting a null string as 0.
        // With id 1, setId 2 and null strings the result is 33 × 31³ = 983103.
        return ((((((((id * 31) + setId) * 31) + Objects.hashCode(name)) * 31) + Objects.hashCode(video_url)) * 31) + Objects.hashCode(length));
    }

    public int id() {
        return this.id;
    }

    public String length() {
        return this.length;
    }

    public String name() {
        return this.name;
    }

    public int setId() {
        return this.setId;
    }

    @Override
    public final String toString() {
        int id = this.id;
        int setId = this.setId;
        String name = this.name;
        String video_url = this.video_url;
        String length = this.length;
        // The split names must stay in the same order as the values array below, since they are
        // paired by index. Output looks like VideoItemInfo[id=1, setId=2, name=null,
        // video_url=null, length=null].
        String[] fieldNames = "id;setId;name;video_url;length".isEmpty() ? new String[0] : "id;setId;name;video_url;length".split(";");
        Object[] fieldValues = new Object[]{id, setId, name, video_url, length};
        StringBuilder sb = new StringBuilder("VideoItemInfo[");
        for (int i = 0; i < fieldNames.length; i++) {
            sb.append(fieldNames[i]);
            sb.append("=");
            sb.append(fieldValues[i]);
            if (i != fieldNames.length - 1) sb.append(", ");
        }
        return sb.append("]").toString();
    }

    public String video_url() {
        return this.video_url;
    }
}
