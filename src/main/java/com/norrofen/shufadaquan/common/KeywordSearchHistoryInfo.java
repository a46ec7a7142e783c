/*
 * Model holding a search keyword and its cTime string, stored as given with no parsing or checks,
 * extending BaseModel and exposing plain getters and setters for both values.
 */
package com.norrofen.shufadaquan.common;

import com.norrofen.shufadaquan.base.BaseModel;

public class KeywordSearchHistoryInfo extends BaseModel {

    private String keyWord;
    private String cTime;

    public KeywordSearchHistoryInfo(String keyWord, String cTime) {
        this.keyWord = keyWord;
        this.cTime = cTime;
    }

    public String getKeyWord() {
        return this.keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getcTime() {
        return this.cTime;
    }

    public void setcTime(String cTime) {
        this.cTime = cTime;
    }


}
