/*
 * Plain holder for one bookmark row; fields are set directly, with no checks.
 */
package bookmark;

/**
 * One row of user.db's bookmark table: a page of a copybook.
 */
public class BookmarkItem {
    public String bid;
    public String lanrotia;
    public int pageCount;
    public int pageIndex;
    public String createdTime;
}
