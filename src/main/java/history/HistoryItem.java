/*
 * Immutable value pairing a keyword with its time; the time is kept as stored text and is not
 * parsed.
 */
package history;

/**
 * One row of a search-history table of user.db: the keyword searched and when ("yyyy-MM-dd HH:mm:ss").
 */
public class HistoryItem {
    public final String keyword;
    public final String ctime;

    public HistoryItem(String keyword, String ctime) {
        this.keyword = keyword;
        this.ctime = ctime;
    }
}
