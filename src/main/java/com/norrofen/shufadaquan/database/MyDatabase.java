/*
 * Stores and reads the app's local data in one SQLite database that SQLiteAssetHelper provides
 * from the app's packaged assets. The writable tables hold search histories, favorites, bookmarks,
 * view history and a per-wid counter. The read-only lookups cover image sets, video sets and
 * items, character ids, and a character-conversion table. Each read runs a query, walks the cursor
 * from moveToFirst in a do/while loop, builds one model object per row and closes the cursor.
 * Inserts never check for duplicates, so callers are expected to call the matching exists method
 * first and then choose update or insert. Only one instance is created, through getInstance; some
 * methods use the handles stored at construction and the rest ask the helper for a database on
 * each call.
 */
package com.norrofen.shufadaquan.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norrofen.shufadaquan.bookmark.BookmarkInfo;
import com.norrofen.shufadaquan.common.KeywordSearchHistoryInfo;
import com.norrofen.shufadaquan.favorite.LanrotiaFavoriteInfo;
import com.norrofen.shufadaquan.favorite.HanziFavoriteInfo;
import com.norrofen.shufadaquan.history.LanrotiaViewHistoryInfo;
import com.norrofen.shufadaquan.history.HanziSearchHistoryInfo;
import com.norrofen.shufadaquan.model.DictWordInfo;
import com.norrofen.shufadaquan.model.GuozhanInfo;
import com.norrofen.shufadaquan.model.VideoItemInfo;
import com.norrofen.shufadaquan.model.VideoSetInfo;
import com.norrofen.shufadaquan.utilities.StringUtils;
import java.util.regex.Pattern;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.List;

public class MyDatabase extends SQLiteAssetHelper {
    /**
     * The file name and schema version handed to the asset helper, which uses them to find, open
     * and version the database file.
     */
    private static final String DATABASE_NAME = "jiyuzhaiapp15.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * Opened once in the constructor. Only the ziku, statistics and jilian methods use these
     * stored handles; all other methods call getReadableDatabase or getWritableDatabase on each
     * call.
     */
    private SQLiteDatabase readableDB;
    private SQLiteDatabase writeableDB;

    /**
     * Each constant is formatted into SQL with String.format rather than bound as an argument, so
     * these values must stay plain table names.
     */
    private static final String TABLE_DICTHISTORY = "dicthistory";
    private static final String TABLE_DICTFAVORITE = "dictfavorite";
    private static final String TABLE_HSHISTORY = "hshistory";
    private static final String TABLE_HFAVORITE = "hfavorite";
    private static final String TABLE_BFAVORITE = "bfavorite";
    private static final String TABLE_BSHISTORY = "bshistory";
    private static final String TABLE_SSHISTORY = "sshistory";
    private static final String TABLE_SLSHISTORY = "slshistory";
    private static final String TABLE_BOOKMARK = "bookmark";
    private static final String TABLE_BVHISTORY = "bvhistory";
    private static final String TABLE_GUOZHAN = "guozhan";
    private static final String TABLE_VIDEOSET = "video_set";
    private static final String TABLE_VIDEOITEM = "video_item";
    /**
     * The per-wid counter table used by the existsLinmoCount, insertLinmoCount, updateLinmoCount
     * and getLinmoCount group.
     */
    private final String STATISTICS_TABLE = "statistics";


    /**
     * Shared single instance, created lazily by getInstance.
     */
    private static MyDatabase instance;

    /**
     * Synchronized so that two threads calling at once cannot both see null and build two helpers.
     * Only the Context from the first call reaches the constructor; contexts passed later are
     * ignored.
     */
    public static synchronized MyDatabase getInstance(Context context)
    {
        if(instance == null)
        {
            instance = new MyDatabase(context);
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to construct this class. Both handles are opened
     * eagerly here, so the asset-backed database is prepared while the instance is being built
     * rather than on its first query.
     */
    private MyDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

        readableDB = getReadableDatabase();
        writeableDB = getWritableDatabase();
    }

    /**
     * Adds a row stamped with the current time and does not look for an existing keyword. Calling
     * existsDictSearchHistory first and then updateDictSearchHistory for a repeated keyword keeps
     * one row per keyword.
     */
    public boolean insertDictSearchHistory(String keyword) {
        String ctime = StringUtils.getCurrentTimeString();
        ContentValues cv = new ContentValues();
        cv.put("keyword", keyword);
        cv.put("ctime", ctime);

        // SQLiteDatabase.insert returns the new row id, or -1 on error, so true means a row was
        // written.
        return getWritableDatabase().insert(TABLE_DICTHISTORY, null, cv) != -1;
    }


    /**
     * Returns every dictionary search keyword, newest ctime first. An empty table gives an empty
     * list, never null.
     */
    public List<KeywordSearchHistoryInfo> getDictSearchHistory() {
        String sql = String.format("SELECT * FROM %s order by ctime desc", TABLE_DICTHISTORY);
        Cursor cursor = getReadableDatabase().rawQuery(sql, null);
        List<KeywordSearchHistoryInfo> infoList = new ArrayList<>();
        // moveToFirst is false for an empty result, so the do/while body runs only when at least
        // one row exists.
        if (cursor.moveToFirst()) {
            do {
                // getColumnIndex returns -1 for a column the table lacks, and getString(-1) then
                // throws, so these names must match the schema exactly.
                String keyword = cursor.getString(cursor.getColumnIndex("keyword"));
                String ctime = cursor.getString(cursor.getColumnIndex("ctime"));
                KeywordSearchHistoryInfo shInfo = new KeywordSearchHistoryInfo(keyword, ctime);
                infoList.add(shInfo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return infoList;
    }

    /**
     * Only ctime is changed, which moves the keyword to the top of the newest-first list. update
     * returns a row count, so a keyword with no row still yields true.
     */
    public boolean updateDictSearchHistory(String searchWords) {
        ContentValues values = new ContentValues();
        values.put("ctime", StringUtils.getCurrentTimeString());
        String[] whereArgs = new String[]{searchWords};
        return getWritableDatabase().update(TABLE_DICTHISTORY, values, "keyword = ?", whereArgs) != -1;
    }

    /**
     * Reports whether any row has exactly this keyword. Only the first row is fetched, because
     * presence is all that is needed.
     */
    public boolean existsDictSearchHistory(String searchWords) {
        // LIMIT 0, 1 means offset 0 and at most one row.
        String sql = String.format("SELECT keyword FROM %s WHERE keyword = ? LIMIT 0, 1", TABLE_DICTHISTORY);
        String[] selectionArgs = new String[]{searchWords};
        Cursor cursor = getReadableDatabase().rawQuery(sql, selectionArgs);
        boolean exists = cursor.moveToFirst();
        cursor.close();
        return exists;
    }


    /**
     * With a null where clause, delete removes every row. The method reports the outcome of the
     * call, not how many rows were removed.
     */
    public boolean deleteAllDictSearchHistory() {
        return getWritableDatabase().delete(TABLE_DICTHISTORY, null, null) != -1;
    }

    /**
     * Shares tableEmpty with the other emptiness checks, so it is true when the table has no rows
     * at all.
     */
    public boolean DictSearchHistoryTableEmtpy() {
        return tableEmpty(TABLE_DICTHISTORY);
    }


    /**
     * Saves one dictionary word with its two image URLs and the current time. existsDictFavorite
     * checks by thumbnail_url, so that URL serves as the duplicate key for this table.
     */
    public boolean insertDictFavorite(DictWordInfo dictWordInfo) {

        String ctime = StringUtils.getCurrentTimeString();
        ContentValues cv = new ContentValues();
        cv.put("thumbnail_url", dictWordInfo.getThumbnailUrl());
        cv.put("image_url", dictWordInfo.getImageUrl());
        cv.put("word", dictWordInfo.getWord());
        cv.put("desc", dictWordInfo.getDesc());
        cv.put("ctime", ctime);

        return getWritableDatabase().insert(TABLE_DICTFAVORITE, null, cv) != -1;

    }

    /**
     * Rebuilds DictWordInfo objects newest first. ctime is read back from the row, so it is the
     * time of insertion.
     */
    public List<DictWordInfo> getDictAllFavorite() {
        String sql = String.format("SELECT * FROM %s ORDER BY ctime DESC", TABLE_DICTFAVORITE);
        Cursor cursor = getReadableDatabase().rawQuery(sql, null);
        List<DictWordInfo> dictWordInfoList = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                String word = cursor.getString(cursor.getColumnIndex("word"));
                String desc = cursor.getString(cursor.getColumnIndex("desc"));
                String imageUrl = cursor.getString(cursor.getColumnIndex("image_url"));
                String thumbnailUrl = cursor.getString(cursor.getColumnIndex("thumbnail_url"));
                String ctime = cursor.getString(cursor.getColumnIndex("ctime"));
                DictWordInfo dictWordInfo = new DictWordInfo(word, desc, imageUrl, thumbnailUrl, ctime);
                dictWordInfoList.add(dictWordInfo);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return dictWordInfoList;
    }

    /**
     * Looks up a favorite by its thumbnail URL, not by its word.
     */
    public boolean existsDictFavorite(String tUrl) {
        String sql = String.format("SELECT thumbnail_url FROM %s WHERE thumbnail_url = ? LIMIT 0, 1", TABLE_DICTFAVORITE);
        String[] selectionArgs = new String[]{tUrl};
        Cursor cursor = getReadableDatabase().rawQuery(sql, selectionArgs);
        boolean exists = cursor.moveToFirst();
        cursor.close();
        return exists;
    }

    public boolean deleteAllDictFavorite() {
        return getWritableDatabase().delete(TABLE_DICTFAVORITE, null, null) != -1;
    }

    public boolean DictFavoriteTableEmpty() {
        return tableEmpty(TABLE_DICTFAVORITE);
    }


    /**
     * Same emptiness test as the other tables, applied to the character search history.
     */
    public boolean hanziSearchHistoryTableEmtpy() {
        return tableEmpty(TABLE_HSHISTORY);
    }


    /**
     * Returns at most the 24 most recent character searches. For example, with 30 stored rows only
     * the top 24 by ctime are returned, and the other 6 stay in the table.
     */
    public List<HanziSearchHistoryInfo> query24HanziSearchHistory() {

        String sql = String.format("SELECT * from %s ORDER BY ctime DESC LIMIT 0, 24", TABLE_HSHISTORY);
        Cursor cursor = getReadableDatabase().rawQuery(sql, null);
        List<HanziSearchHistoryInfo> result = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                String hanzi = cursor.getString(cursor.getColumnIndex("hanzi"));
                String type = cursor.getString(cursor.getColumnIndex("type"));
                String ctime = cursor.getString(cursor.getColumnIndex("ctime"));
                HanziSearchHistoryInfo sh = new HanziSearchHistoryInfo(hanzi, type, ctime);
                result.add(sh);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

    public boolean deleteAllHanziSearchHistory() {
        return getWritableDatabase().delete(TABLE_HSHISTORY, null, null) != -1;
    }


    /**
     * Stores the character together with its type and the current time. Like the other history
     * inserts, it does not check whether the character is already stored.
     */
    public boolean insertHanziSearchHistory(String hanzi, String type) {

        String ctime = StringUtils.getCurrentTimeString();
        ContentValues cv = new ContentValues();
        cv.put("hanzi", hanzi);
        cv.put("type", type);
        cv.put("ctime", ctime);

        return getWritableDatabase().insert(TABLE_HSHISTORY, null, cv) != -1;

    }

    /**
     * Matches on the hanzi column alone, so every row for that character gets a fresh ctime,
     * whatever its type.
     */
    public boolean updateHanziSearchHistory(String searchWords) {
        ContentValues values = new ContentValues();
        values.put("ctime", StringUtils.getCurrentTimeString());
        String whereClause = "hanzi=?";
        String[] whereArgs = new String[]{searchWords};
        return getWritableDatabase().update(TABLE_HSHISTORY, values, whereClause, whereArgs) != -1;
    }


    /**
     * Presence check on hanzi only. The type column does not take part in the match.
     */
    public boolean existsHanziSearchHistory(String searchWords) {
        String sql = String.format("SELECT hanzi FROM %s WHERE hanzi=? LIMIT 0, 1", TABLE_HSHISTORY);
        String[] selectionArgs = new String[]{searchWords};
        Cursor cursor = getReadableDatabase().rawQuery(sql, selectionArgs);
        boolean exists = cursor.moveToFirst();
        cursor.close();
        return exists;
    }


    /**
     * Unlike the other favorite lists, this query has no ORDER BY, so rows come back in whatever
     * order SQLite returns them. ctime is stored but never read back here.
     */
    public List<HanziFavoriteInfo> queryAllHanziFavorite() {
        String sql = String.format("SELECT * FROM %s", TABLE_HFAVORITE);
        Cursor cursor = getReadableDatabase().rawQuery(sql, null);
        List<HanziFavoriteInfo> result = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                String wid = cursor.getString(cursor.getColumnIndex("wid"));
                String hanzi = cursor.getString(cursor.getColumnIndex("hanzi"));
                String shujia = cursor.getString(cursor.getColumnIndex("shujia"));
                String chaodai = cursor.getString(cursor.getColumnIndex("chaodai"));
                String lanrotia = cursor.getString(cursor.getColumnIndex("lanrotia"));
                String imgUrl = cursor.getString(cursor.getColumnIndex("imgurl"));
                // The constructor's argument order differs from the order the columns are read:
                // lanrotia, chaodai, hanzi, imgUrl, shujia, wid.
                HanziFavoriteInfo item = new HanziFavoriteInfo(lanrotia, chaodai, hanzi, imgUrl, shujia, wid);
                result.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }

    /**
     * The row's ctime is the current time, and any time held by the item is not used.
     */
    public boolean insertHanziFavorite(HanziFavoriteInfo item) {
        String ctime = StringUtils.getCurrentTimeString();
        ContentValues cv = new ContentValues();
        cv.put("wid", item.getWid());
        cv.put("hanzi", item.getHanzi());
        cv.put("shujia", item.getShujia());
        cv.put("chaodai", item.getChaodai());
        cv.put("lanrotia", item.getLanrotia());
        cv.put("imgurl", item.getImageUrl());
        cv.put("ctime", ctime);

        return getWritableDatabase().insert(TABLE_HFAVORITE, null, cv) != -1;
    }


    /**
     * Favorites in this table are identified by wid. This method and deleteHanziFavorite both
     * match on it.
     */
    public boolean existsHanziFavorite(String wid) {
        String sql = String.format("SELECT hanzi FROM %s WHERE wid=? LIMIT 0, 1", TABLE_HFAVORITE);
        String[] selectionArgs = new String[]{wid};
        Cursor cursor = getReadableDatabase().rawQuery(sql, selectionArgs);
        boolean exists = cursor.moveToFirst();
        cursor.close();
        return exists;
    }


    public boolean hanziFavoriteTableEmpty() {
        return tableEmpty(TABLE_HFAVORITE);
    }


    /**
     * Removes every row with this wid. If no row matches, delete returns 0 and the method still
     * returns true.
     */
    public boolean deleteHanziFavorite(String wid) {
        String whereClause= "wid=?";
        String[] whereArgs = new String[]{wid};
        return getWritableDatabase().delete(TABLE_HFAVORITE, whereClause, whereArgs) != -1;
    }

    public boolean deleteAllHanziFavorite() {

        return getWritableDatabase().delete(TABLE_HFAVORITE, null, null) != -1;
    }

    public boolean lanrotiaFavoriteTableEmpty() {
        return tableEmpty(TABLE_BFAVORITE);
    }

    /**
     * Reads bid and pageCount as ints and the other fields as text, newest ctime first.
     */
    public List<LanrotiaFavoriteInfo> queryAllLanrotiaFavorite() {

        String sql = String.format("SELECT * FROM %s order by ctime desc", TABLE_BFAVORITE);
        Cursor cursor = getReadableDatabase().rawQuery(sql, null);
        List<LanrotiaFavoriteInfo> bfInfoList = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                int bid = cursor.getInt(cursor.getColumnIndex("bid"));
                String lanrotia = cursor.getString(cursor.getColumnIndex("lanrotia"));
                String shujiaOrChaodai = cursor.getString(cursor.getColumnIndex("shujiaOrChaodai"));
                String shuti = cursor.getString(cursor.getColumnIndex("shuti"));
                int pageCount = cursor.getInt(cursor.getColumnIndex("pageCount"));
                String ctime = cursor.getString(cursor.getColumnIndex("ctime"));
                LanrotiaFavoriteInfo bfInfo = new LanrotiaFavoriteInfo(bid, lanrotia, shujiaOrChaodai, shuti, pageCount, ctime);
                bfInfoList.add(bfInfo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return bfInfoList;

    }

    /**
     * Unlike most inserts here, ctime comes from the item rather than the clock, so the caller
     * decides where the entry sorts in queryAllLanrotiaFavorite.
     */
    public boolean insertLanrotiaFavorite(LanrotiaFavoriteInfo item) {

        ContentValues cv = new ContentValues();
        cv.put("bid", item.getBid());
        cv.put("lanrotia", item.getLanrotia());
        cv.put("shujiaOrChaodai", item.getShujiaOrChaodai());
        cv.put("shuti", item.getShuti());
        cv.put("pageCount", item.getPageCount());
        cv.put("ctime", item.getCtime());

        return getWritableDatabase().insert(TABLE_BFAVORITE, null, cv) != -1;
    }

    /**
     * The int bid is turned into a string for binding, and SQLite's type affinity on the column
     * decides how the two compare.
     */
    public boolean existsLanrotiaFavorite(int bid) {
        String sql = String.format("SELECT bid FROM %s WHERE bid=? LIMIT 0, 1", TABLE_BFAVORITE);
        String[] selectionArgs = new String[]{String.valueOf(bid)};
        Cursor cursor = getReadableDatabase().rawQuery(sql, selectionArgs);
        boolean exists = cursor.moveToFirst();
        cursor.close();
        return exists;
    }

    public boolean deleteAllLanrotiaFavorite() {
        return getWritableDatabase().delete(TABLE_BFAVORITE, null, null) != -1;
    }


    /**
     * This insert, get, update, exists, delete and empty group follows the same pattern as the
     * dictionary search history, but on its own table.
     */
    public boolean insertLanrotiaSearchHistory(String searchWord) {

        String ctime = StringUtils.getCurrentTimeString();
        ContentValues cv = new ContentValues();
        cv.put("keyword", searchWord);
        cv.put("ctime", ctime);
        return getWritableDatabase().insert(TABLE_BSHISTORY, null, cv) != -1;
    }

    /**
     * Returns this table's keywords newest first, as an empty list when there are none.
     */
    public List<KeywordSearchHistoryInfo> getLanrotiaSearchHistory() {
        String sql = String.format("SELECT * FROM %s order by ctime desc", TABLE_BSHISTORY);
        Cursor cursor = getReadableDatabase().rawQuery(sql, null);
        List<KeywordSearchHistoryInfo> shList = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                String keyword = cursor.getString(cursor.getColumnIndex("keyword"));
                String ctime = cursor.getString(cursor.getColumnIndex("ctime"));
                KeywordSearchHistoryInfo shInfo = new KeywordSearchHistoryInfo(keyword, ctime);
                shList.add(shInfo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return shList;
    }

    /**
     * Refreshes only ctime. As with the other updates, a keyword that is not stored still gives
     * true.
     */
    public boolean updateLanrotiaSearchHistory(String searchWords) {
        ContentValues values = new ContentValues();
        values.put("ctime", StringUtils.getCurrentTimeString());
        String[] whereArgs = new String[]{searchWords};
        return getWritableDatabase().update(TABLE_BSHISTORY, values, "keyword = ?", whereArgs) != -1;
    }

    public boolean existsLanrotiaSearchHistory(String searchWords) {


        String sql = String.format("SELECT keyword FROM %s WHERE keyword = ? LIMIT 0, 1", TABLE_BSHISTORY);
        String[] selectionArgs = new String[]{searchWords};
        Cursor cursor = getReadableDatabase().rawQuery(sql, selectionArgs);
        boolean exists = cursor.moveToFirst();
        cursor.close();
        return exists;
    }


    public boolean deleteAllLanrotiaSearchHistory() {
        return getWritableDatabase().delete(TABLE_BSHISTORY, null, null) != -1;
    }

    public boolean lanrotiaSearchHistoryTableEmtpy() {
        return tableEmpty(TABLE_BSHISTORY);
    }


    /**
     * Same keyword-history pattern, on a separate table, so these searches do not mix with the
     * dictionary or lanrotia searches.
     */
    public boolean insertShujiaSearchHistory(String keyword) {

        String ctime = StringUtils.getCurrentTimeString();
        ContentValues cv = new ContentValues();
        cv.put("keyword", keyword);
        cv.put("ctime", ctime);
        return getWritableDatabase().insert(TABLE_SSHISTORY, null, cv) != -1;
    }

    /**
     * Each row becomes a KeywordSearchHistoryInfo, ordered by descending ctime.
     */
    public List<KeywordSearchHistoryInfo> getShujiaSearchHistory() {
        String sql = String.format("SELECT * FROM %s order by ctime desc", TABLE_SSHISTORY);
        Cursor cursor = getReadableDatabase().rawQuery(sql, null);
        List<KeywordSearchHistoryInfo> shList = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                String keyword = cursor.getString(cursor.getColumnIndex("keyword"));
                String ctime = cursor.getString(cursor.getColumnIndex("ctime"));
                KeywordSearchHistoryInfo shInfo = new KeywordSearchHistoryInfo(keyword, ctime);
                shList.add(shInfo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return shList;
    }

    /**
     * Moves an existing keyword to the front of the list by restamping its ctime.
     */
    public boolean updateShujiaSearchHistory(String searchWords) {
        ContentValues values = new ContentValues();
        values.put("ctime", StringUtils.getCurrentTimeString());
        String[] whereArgs = new String[]{searchWords};
        return getWritableDatabase().update(TABLE_SSHISTORY, values, "keyword = ?", whereArgs) != -1;
    }

    public boolean existsShujiaSearchHistory(String searchWords) {
        String sql = String.format("SELECT keyword FROM %s WHERE keyword = ? LIMIT 0, 1", TABLE_SSHISTORY);
        String[] selectionArgs = new String[]{searchWords};
        Cursor cursor = getReadableDatabase().rawQuery(sql, selectionArgs);
        boolean exists = cursor.moveToFirst();
        cursor.close();
        return exists;
    }

    public boolean deleteAllShujiaSearchHistory() {
        return getWritableDatabase().delete(TABLE_SSHISTORY, null, null) != -1;
    }

    public boolean shujiaSearchHistoryTableEmtpy() {
        return tableEmpty(TABLE_SSHISTORY);
    }

    /**
     * Fourth copy of the keyword-history pattern, writing to its own table.
     */
    public boolean insertShulunSearchHistory(String keyword) {
        String ctime = StringUtils.getCurrentTimeString();
        ContentValues cv = new ContentValues();
        cv.put("keyword", keyword);
        cv.put("ctime", ctime);
        return getWritableDatabase().insert(TABLE_SLSHISTORY, null, cv) != -1;
    }

    /**
     * Newest-first keyword list for this table. The cursor is closed before the list is returned.
     */
    public List<KeywordSearchHistoryInfo> getShulunSearchHistory() {
        String sql = String.format("SELECT * FROM %s order by ctime desc", TABLE_SLSHISTORY);
        Cursor cursor = getReadableDatabase().rawQuery(sql, null);
        List<KeywordSearchHistoryInfo> shList = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                String keyword = cursor.getString(cursor.getColumnIndex("keyword"));
                String ctime = cursor.getString(cursor.getColumnIndex("ctime"));
                KeywordSearchHistoryInfo shInfo = new KeywordSearchHistoryInfo(keyword, ctime);
                shList.add(shInfo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return shList;
    }

    /**
     * Sets ctime to now for every row with this keyword.
     */
    public boolean updateShulunSearchHistory(String searchWords) {
        ContentValues values = new ContentValues();
        values.put("ctime", StringUtils.getCurrentTimeString());
        String[] whereArgs = new String[]{searchWords};
        return getWritableDatabase().update(TABLE_SLSHISTORY, values, "keyword = ?", whereArgs) != -1;
    }

    public boolean existsShulunSearchHistory(String searchWords) {

        String sql = String.format("SELECT keyword FROM %s WHERE keyword = ? LIMIT 0, 1", TABLE_SLSHISTORY);
        String[] selectionArgs = new String[]{searchWords};
        Cursor cursor = getReadableDatabase().rawQuery(sql, selectionArgs);
        boolean exists = cursor.moveToFirst();
        cursor.close();
        return exists;
    }

    public boolean deleteAllShulunSearchHistory() {
        return getWritableDatabase().delete(TABLE_SLSHISTORY, null, null) != -1;
    }

    public boolean shulunSearchHistoryTableEmtpy() {
        return tableEmpty(TABLE_SLSHISTORY);
    }

    /**
     * Bookmarks are read newest ctime first. bid is read as text here, while the lanrotia
     * favorites read it as an int.
     */
    public List<BookmarkInfo> queryAllBookmark() {
        String sql = String.format("SELECT * FROM %s ORDER BY ctime DESC", TABLE_BOOKMARK);
        Cursor cursor = getReadableDatabase().rawQuery(sql, null);
        List<BookmarkInfo> listBookmark = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                String bid = cursor.getString(cursor.getColumnIndex("bid"));
                String shujia = cursor.getString(cursor.getColumnIndex("shujia"));
                String lanrotia = cursor.getString(cursor.getColumnIndex("lanrotia"));
                // The column names here are lower case (pagecount, pageindex), unlike pageCount in
                // the favorites table, and getColumnIndex must be given these exact names.
                int pageCount = cursor.getInt(cursor.getColumnIndex("pagecount"));
                int pageIndex = cursor.getInt(cursor.getColumnIndex("pageindex"));
                String ctime = cursor.getString(cursor.getColumnIndex("ctime"));
                BookmarkInfo bookmarkInfo = new BookmarkInfo(bid, lanrotia, shujia, pageCount, pageIndex, ctime);
                listBookmark.add(bookmarkInfo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return listBookmark;
    }

    /**
     * ctime comes from the item's getCreateTime rather than the clock. Nothing stops a second row
     * with the same bid and page index; existsBookmark is the check for that.
     */
    public boolean insertBookmark(BookmarkInfo item) {

        ContentValues cv = new ContentValues();
        cv.put("bid", item.getBid());
        cv.put("shujia", item.getShujia());
        cv.put("lanrotia", item.getLanrotia());
        cv.put("pagecount", item.getPageCount());
        cv.put("pageindex", item.getPageIndex());
        cv.put("ctime", item.getCreateTime());

        return getWritableDatabase().insert(TABLE_BOOKMARK, null, cv) != -1;
    }

    /**
     * A bookmark is identified by the pair of bid and page index, so deleting one page leaves the
     * other bookmarks of the same bid.
     */
    public boolean deleteBookmark(String bid, int pageIndex) {
        String whereClause = "bid = ? and pageindex = ?";
        String[] whereArgs = new String[]{bid, String.valueOf(pageIndex)};
        return getWritableDatabase().delete(TABLE_BOOKMARK, whereClause, whereArgs) != -1;
    }

    public boolean deleteAllBookmark() {

        return getWritableDatabase().delete(TABLE_BOOKMARK, null, null) != -1;
    }

    /**
     * pageIndex is passed as a string here, while deleteBookmark takes an int and converts it.
     * Both end up as bound string arguments.
     */
    public boolean existsBookmark(String bid, String pageIndex) {

        String sql = String.format("SELECT bid FROM %s WHERE bid = ? AND pageindex = ? LIMIT 0, 1", TABLE_BOOKMARK);
        String[] selectionArgs = new String[]{bid, pageIndex};
        Cursor cursor = getReadableDatabase().rawQuery(sql, selectionArgs);
        boolean exists = cursor.moveToFirst();
        cursor.close();
        return exists;
    }

    public boolean bookmarkTableEmpty() {
        return tableEmpty(TABLE_BOOKMARK);
    }

    /**
     * Returns the whole view history in the order the query yields, since there is no ORDER BY,
     * with pageinfo kept as an opaque string.
     */
    public List<LanrotiaViewHistoryInfo> queryAllLanrotiaViewHistory() {
        String sql = String.format("SELECT * FROM %s", TABLE_BVHISTORY);
        Cursor cursor = getReadableDatabase().rawQuery(sql, null);
        List<LanrotiaViewHistoryInfo> list = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                String bid = cursor.getString(cursor.getColumnIndex("bid"));
                String lanrotia = cursor.getString(cursor.getColumnIndex("lanrotia"));
                String shujia = cursor.getString(cursor.getColumnIndex("shujia"));
                String pageinfo = cursor.getString(cursor.getColumnIndex("pageinfo"));
                String ctime = cursor.getString(cursor.getColumnIndex("ctime"));
                LanrotiaViewHistoryInfo bvInfo = new LanrotiaViewHistoryInfo(bid, lanrotia, shujia, pageinfo, ctime);
                list.add(bvInfo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }


    /**
     * Writes the item's own ctime. Use existsLanrotiaViewHistory and updateBietieViewHistory to
     * avoid a second row for the same bid.
     */
    public boolean insertLanrotiaViewHistory(LanrotiaViewHistoryInfo item) {

        ContentValues cv = new ContentValues();
        cv.put("bid", item.getBid());
        cv.put("lanrotia", item.getLanrotia());
        cv.put("shujia", item.getShujia());
        cv.put("pageinfo", item.getPageInfo());
        cv.put("ctime", item.getCtime());
        return getWritableDatabase().insert(TABLE_BVHISTORY, null, cv) != -1;
    }


    public boolean deleteAllLanrotiaViewHistory() {
        return getWritableDatabase().delete(TABLE_BVHISTORY, null, null) != -1;
    }


    public boolean lanrotiaViewHistoryTableEmpty() {
        return tableEmpty(TABLE_BVHISTORY);
    }

    /**
     * There is no LIMIT, but only whether a first row exists is tested, so any number of matching
     * rows gives true.
     */
    public boolean existsLanrotiaViewHistory(String bid) {
        boolean result;
        String sql = String.format("SELECT bid from %s WHERE bid = ?", TABLE_BVHISTORY);
        String[] args = new String[]{bid};
        Cursor cursor = getReadableDatabase().rawQuery(sql, args);
        result = cursor.moveToFirst();
        cursor.close();
        return result;
    }


    /**
     * Rewrites bid with the same value it is matched on, and sets ctime to now.
     * insertLanrotiaViewHistory, by contrast, keeps the item's ctime.
     */
    public boolean updateBietieViewHistory(String bid, String pageInfo) {
        String newTime = StringUtils.getCurrentTimeString();
        ContentValues values = new ContentValues();
        values.put("bid", bid);
        values.put("pageinfo", pageInfo);
        values.put("ctime", newTime);
        String[] whereArgs = new String[]{bid};
        return getWritableDatabase().update(TABLE_BVHISTORY, values, "bid = ?", whereArgs) != -1;
    }


    /**
     * Read-only lookup of one set and sub-set pair from the guozhan table.
     */
    public List<GuozhanInfo> getGuozhanInfo(String set, String subSet) {
        List<GuozhanInfo> infoList = new ArrayList<>();
        // set is quoted with backticks because SET is an SQL keyword. The cast sorts names as
        // numbers: "2", "10", "1" come back as 1, 2, 10, where text order would give 1, 10, 2.
        String sql = String.format("SELECT * FROM %s WHERE `set` = ? AND sub_set = ? ORDER BY CAST(name AS INT)", TABLE_GUOZHAN);
        String[] args = new String[]{set, subSet};
        Cursor cursor = getReadableDatabase().rawQuery(sql, args);
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                // Column names passed to getColumnIndex carry no backticks, since these are result
                // column labels rather than SQL.
                String theSet = cursor.getString(cursor.getColumnIndex("set"));
                String theSubSet = cursor.getString(cursor.getColumnIndex("sub_set"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String imageUrl = cursor.getString(cursor.getColumnIndex("image_url"));
                GuozhanInfo info = new GuozhanInfo(id, theSet, theSubSet, name, imageUrl);
                infoList.add(info);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return infoList;

    }


    /**
     * Loads every video set in table order, mapping the seven columns into VideoSetInfo.
     */
    public List<VideoSetInfo> getAllVideoSet() {
        String sql = String.format("SELECT * FROM %s", TABLE_VIDEOSET);
        Cursor cursor = getReadableDatabase().rawQuery(sql, null);
        List<VideoSetInfo> videoSets = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String author = cursor.getString(cursor.getColumnIndex("author"));
                String desc = cursor.getString(cursor.getColumnIndex("desc"));
                int videoCount = cursor.getInt(cursor.getColumnIndex("video_count"));
                String keywords = cursor.getString(cursor.getColumnIndex("keywords"));
                String coverUrl = cursor.getString(cursor.getColumnIndex("cover_url"));
                VideoSetInfo info = new VideoSetInfo(id, name, author, desc, videoCount, keywords, coverUrl);
                videoSets.add(info);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return videoSets;
    }

    /**
     * Exact, case-sensitive match on author, bound as an argument.
     */
    public List<VideoSetInfo> getVideoSetByAuthor(String author) {
        String sql = String.format("SELECT * FROM %s WHERE author = ?", TABLE_VIDEOSET);
        String[] args = new String[]{author};
        Cursor cursor = getReadableDatabase().rawQuery(sql, args);
        List<VideoSetInfo> list = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String authorName = cursor.getString(cursor.getColumnIndex("author"));
                String desc = cursor.getString(cursor.getColumnIndex("desc"));
                int videoCount = cursor.getInt(cursor.getColumnIndex("video_count"));
                String keywords = cursor.getString(cursor.getColumnIndex("keywords"));
                String coverUrl = cursor.getString(cursor.getColumnIndex("cover_url"));
                VideoSetInfo info = new VideoSetInfo(id, name, authorName, desc, videoCount, keywords, coverUrl);
                list.add(info);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return list;
    }


    /**
     * Substring search within the keywords column.
     */
    public List<VideoSetInfo> getVideoSetByKeywords(String keywords) {
        String sql = String.format("SELECT * FROM %s WHERE keywords like ?", TABLE_VIDEOSET);
        // Wrapping the input in % makes LIKE match anywhere in the column. For example, "abc"
        // becomes "%abc%". Any % or _ typed by the user also acts as a wildcard, and an empty
        // string matches every row whose keywords value is not null.
        String[] args = new String[]{"%" + keywords + "%"};
        Cursor cursor = getReadableDatabase().rawQuery(sql, args);
        List<VideoSetInfo> list = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String author = cursor.getString(cursor.getColumnIndex("author"));
                String desc = cursor.getString(cursor.getColumnIndex("desc"));
                int videoCount = cursor.getInt(cursor.getColumnIndex("video_count"));
                String keywordList = cursor.getString(cursor.getColumnIndex("keywords"));
                String coverUrl = cursor.getString(cursor.getColumnIndex("cover_url"));
                VideoSetInfo info = new VideoSetInfo(id, name, author, desc, videoCount, keywordList, coverUrl);
                list.add(info);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return list;
    }


    /**
     * Returns the items of one set, highest id first.
     */
    public List<VideoItemInfo> getVideoItemBySetId(int setId) {
        String sql = String.format("SELECT * FROM %s WHERE set_id = ? order by id desc", TABLE_VIDEOITEM);
        String[] args = new String[]{String.valueOf(setId)};
        Cursor cursor = getReadableDatabase().rawQuery(sql, args);
        List<VideoItemInfo> list = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                int theSetId = cursor.getInt(cursor.getColumnIndex("set_id"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String length = cursor.getString(cursor.getColumnIndex("length"));
                String url = cursor.getString(cursor.getColumnIndex("video_url"));
                // The url and length arguments are passed in the opposite order to how the columns
                // are read.
                VideoItemInfo info = new VideoItemInfo(id, theSetId, name, url, length);
                list.add(info);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return list;
    }


    /**
     * Returns the wid of the first ziku row whose hanzi or jianti column equals the converted
     * input, or an empty string when nothing matches.
     */
    public String getWidByHanzi(String hanzi) {
        String wid = "";
        // The input is first run through fanTojianString, so the value bound to both placeholders
        // is the converted string.
        hanzi = fanTojianString(hanzi);
        String sql = "SELECT wid FROM ziku WHERE hanzi = ? or jianti = ?";
        String[] selectionArgs = new String[]{hanzi, hanzi};
        Cursor cursor = readableDB.rawQuery(sql, selectionArgs);
        if (cursor.moveToFirst()) {
            wid = cursor.getString(cursor.getColumnIndex("wid"));
        }
        cursor.close();
        return wid;
    }



    /**
     * Uses the stored readable handle and reports whether a counter row exists for this wid.
     */
    public boolean existsLinmoCount(String wid) {
        String sql = String.format("SELECT * FROM %s WHERE wid = ?", STATISTICS_TABLE);
        String[] selectionArgs = new String[]{wid};
        Cursor cursor = readableDB.rawQuery(sql, selectionArgs);

        boolean exists = cursor.moveToFirst();
        cursor.close();
        return exists;
    }


    /**
     * Creates the counter row with linmo_count 1, which marks the first occurrence. Call this only
     * when existsLinmoCount is false.
     */
    public boolean insertLinmoCount(String wid) {
        ContentValues cv = new ContentValues();
        cv.put("wid", wid);
        cv.put("linmo_count", 1);
        return writeableDB.insert(STATISTICS_TABLE, null, cv) != -1;
    }


    /**
     * A read followed by a separate write. For example, a stored count of 3 is read and 4 is
     * written. With no row, getLinmoCount gives 0 and the update matches nothing, yet true is
     * returned, which is why insertLinmoCount exists for the first occurrence.
     */
    public boolean updateLinmoCount(String wid) {
        int linmoCount = getLinmoCount(wid);
        ContentValues values = new ContentValues();
        values.put("linmo_count", linmoCount + 1);
        String[] whereArgs = new String[]{wid};
        return writeableDB.update(STATISTICS_TABLE, values, "wid = ?", whereArgs) != -1;
    }


    /**
     * Returns 0 when the wid has no row, so a missing counter and a counter of zero look the same
     * to callers.
     */
    public int getLinmoCount(String wid) {
        String sql = String.format("SELECT linmo_count FROM %s WHERE wid = ?", STATISTICS_TABLE);
        String[] selectionArgs = new String[]{wid};
        Cursor cursor = readableDB.rawQuery(sql, selectionArgs);
        int linmoCount = 0;
        if (cursor.moveToFirst()) {
            linmoCount = cursor.getInt(cursor.getColumnIndex("linmo_count"));
        }

        cursor.close();
        return linmoCount;
    }


    /**
     * Removes the jilian row with this id through the stored writable handle.
     */
    public boolean deleteJilian(int id) {
        String whereClause = "id = ?";
        String[] whereArgs = new String[]{String.valueOf(id)};
        return writeableDB.delete("jilian", whereClause, whereArgs) != -1;
    }


    /**
     * Builds the result one element at a time, using the fantojian table as a lookup from each
     * character to its replacement.
     */
    public String fanTojianString(String fanString) {
        // split into single characters
        String[] charArray = fanString.split("(?!^)");
        // Starts empty, so an empty input, which splits into a single empty element that matches
        // nothing, returns an empty string.
        String jianString = "";
        for (String string : charArray) {

            // Only elements in [\u4e00-\u9fa5] are looked up, with one query each. All
            // other elements are copied unchanged.
            if(Pattern.compile("[\u4e00-\u9fa5]").matcher(string).find()) {

                // Each matching character costs one query, so a string of n such characters runs n
                // queries.
                String sql = String.format("SELECT jian FROM %s WHERE fan = ?", "fantojian");
                String[] selectionArgs = new String[]{string};
                Cursor cursor = getReadableDatabase().rawQuery(sql, selectionArgs);
                // Only the first matching row's jian is used. A character with no row is kept as
                // it is rather than dropped.
                if(cursor.moveToFirst()) {
                    jianString += cursor.getString(cursor.getColumnIndex("jian"));
                } else {
                    jianString += string;
                }
                cursor.close();
            } else {
                jianString += string;
            }
        }

        return jianString;
    }

    /**
     * The table name is formatted straight into the SQL, and within this class every caller passes
     * one of the table constants. Fetching at most one row is enough to tell whether the table is
     * empty.
     */
    public boolean tableEmpty(String table) {
        String sql = String.format("SELECT * FROM %s LIMIT 0, 1", table);
        Cursor cursor = getReadableDatabase().rawQuery(sql, null);
        boolean empty = !cursor.moveToFirst();
        cursor.close();
        return empty;
    }

}
