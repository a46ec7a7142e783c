/*
 * Immutable holder built once from a bookmark row. Every field is final and can be read only
 * through its getter.
 */
package com.norrofen.shufadaquan.bookmark;

/**
 * A bookmarked page of a copybook, as the bookmark table stores it.
 */
public class BookmarkInfo {
    private final String bid;
    private final String lanrotia;
    private final String shujia;
    private final int pageCount;
    private final int pageIndex;
    private final String createTime;

    /**
     * Values are stored exactly as given: pageIndex is not compared with pageCount, and null
     * strings are kept.
     */
    public BookmarkInfo(String bid, String lanrotia, String shujia, int pageCount, int pageIndex, String createTime) {
        this.bid = bid;
        this.lanrotia = lanrotia;
        this.shujia = shujia;
        this.pageCount = pageCount;
        this.pageIndex = pageIndex;
        this.createTime = createTime;
    }

    public String getBid() {
        return bid;
    }

    public String getLanrotia() {
        return lanrotia;
    }

    public String getShujia() {
        return shujia;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * Returns the creation time as the stored string; it is not parsed into a date.
     */
    public String getCreateTime() {
        return createTime;
    }
}
