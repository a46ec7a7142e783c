/*
 * Plain holder for one searched keyword and its created and updated times, all kept as strings in
 * public mutable fields.
 */
package com.norrofen.shufadaquan.database.entity;

public class DictSearchHistory {
    public DictSearchHistory(String keyword, String createdAt, String updatedAt) {
        this.keyword = keyword;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public String keyword;
    public String createdAt;
    public String updatedAt;

}
