/*
 * Immutable record of one hanzi search history entry: the hanzi, a type and a ctime, all strings
 * set once in the constructor and only read through getters.
 */
package com.norrofen.shufadaquan.history;

import com.norrofen.shufadaquan.base.BaseModel;

public class HanziSearchHistoryInfo extends BaseModel {
    private String hanzi;
    private String type;
    private String ctime;

    public HanziSearchHistoryInfo(String hanzi, String type, String ctime) {
        this.hanzi = hanzi;
        this.type = type;
        this.ctime = ctime;
    }

    public String getHanzi() {
        return hanzi;
    }

    public String getType() {
        return type;
    }

    public String getCtime() {
        return ctime;
    }
}
