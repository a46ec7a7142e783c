/*
 * Holds a page number as a String and returns it unchanged.
 */
package com.norrofen.shufadaquan.model;

public class LanrotiaPageNumberItem {
    String pageNumber;

    public LanrotiaPageNumberItem(String pageNumber) {
        this.pageNumber = pageNumber;
    }

    public String getPageNumber() {
        return pageNumber;
    }
}
