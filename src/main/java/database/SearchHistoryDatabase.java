/*
 * Provides one shared helper for the "user.db" asset database, which serves search history,
 * bookmark and table-emptiness queries. A second, read-only connection to the "app.db" asset
 * database serves character lookups. The first construction in the process also opens a Room
 * UserDatabase and hands it to a background DispatchRunnable of kind 0, which migrates legacy data
 * and then closes it. getInstance() must only be called after MyApplication has its context,
 * because the constructor reads that context.
 */
package database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.norrofen.shufadaquan.database.UserDatabase;
import com.norrofen.shufadaquan.main.MyApplication;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import bookmark.BookmarkItem;
import history.HistoryItem;

public final class SearchHistoryDatabase extends SQLiteAssetHelper {
    /**
     * volatile lets the unsynchronized first null check in getInstance() see a fully constructed
     * instance.
     */
    public static volatile SearchHistoryDatabase instance;
    /**
     * The "app.db" connection used by toSimplified(); the history and bookmark queries go through
     * getReadableDatabase() on "user.db" instead.
     */
    public final SQLiteDatabase database;

    public SearchHistoryDatabase() {
        super(MyApplication.getAppContext(), "user.db", null, 1);
        Context context = MyApplication.getAppContext();
        // Only the first instance opens the user database and starts the legacy data migration.
        boolean startMigration;
        // The test and set of the flag happen under one lock, so two threads constructing at once
        // cannot both start a migration.
        synchronized (UserDatabase.class) {
            startMigration = !UserDatabase.isLoggedIn;
            UserDatabase.isLoggedIn = true;
        }
        if (startMigration) {
            Context applicationContext = context.getApplicationContext();
            RoomDatabase.Builder<UserDatabase> builder = Room.databaseBuilder(applicationContext, UserDatabase.class, "user.db");
            builder.allowMainThreadQueries();
            RoomDatabase userDatabase = (UserDatabase) builder.build();
            // Opens the Room database on the calling thread before it is handed to the executor.
            userDatabase.getOpenHelper().getWritableDatabase();
            UserDatabase.databaseExecutor.execute(new DispatchRunnable(0, applicationContext, userDatabase));
        }
        SQLiteAssetHelper appDatabase = new AppDatabase(context.getApplicationContext(), "app.db");
        // Makes a version change overwrite the local copy with the asset file instead of running
        // upgrade scripts.
        appDatabase.setForcedUpgrade();
        database = appDatabase.getReadableDatabase();
        // Turns the "app.db" connection read-only: any write statement on it fails.
        database.execSQL("PRAGMA query_only=ON");
    }

    public static SearchHistoryDatabase getInstance() {
        if (instance == null) {
            synchronized (SearchHistoryDatabase.class) {
                if (instance == null) {
                    if (MyApplication.getAppContext() == null) {
                        throw new IllegalStateException("MyDatabase requires BaseApplication to be initialized first");
                    }
                    instance = new SearchHistoryDatabase();
                }
            }
        }
        return instance;
    }

    /**
     * Returns "" when the cursor has no such column; a SQL NULL in an existing column comes back
     * as whatever Cursor.getString gives for it.
     */
    public static String getString(Cursor columnIndex, String columnName) {
        int strIndex = columnIndex.getColumnIndex(columnName);
        if (strIndex != -1) {
            return columnIndex.getString(strIndex);
        } else {
            return "";
        }
    }

    /**
     * Returns 0 when the column is missing, so a missing "pagecount" reads as 0 pages.
     */
    public static int getInt(Cursor columnIndex, String columnName) {
        int intIndex = columnIndex.getColumnIndex(columnName);
        if (intIndex != -1) {
            return columnIndex.getInt(intIndex);
        } else {
            return 0;
        }
    }

    /**
     * Newest rows come first because of "order by ctime desc"; an empty table yields an empty
     * list. The other history readers follow the same shape on their own tables.
     */
    public final ArrayList getSearchHistory() {
        @SuppressLint("Recycle") Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM sshistory order by ctime desc", null);
        ArrayList<HistoryItem> historyList = new ArrayList<>();

        if (cursor.moveToFirst()) {
            do {
                String keyword = getString(cursor, "keyword");
                String ctime = getString(cursor, "ctime");
                historyList.add(new HistoryItem(keyword, ctime));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return historyList;
    }

    public final ArrayList getSlsHistory() {
        @SuppressLint("Recycle") Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM slshistory order by ctime desc", null);
        ArrayList<HistoryItem> historyList = new ArrayList<>();

        if (cursor.moveToFirst()) {
            do {
                String keyword = getString(cursor, "keyword");
                String ctime = getString(cursor, "ctime");
                historyList.add(new HistoryItem(keyword, ctime));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return historyList;
    }

    public final ArrayList getBookmarks() {
        @SuppressLint("Recycle") Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM bookmark ORDER BY ctime DESC", null);
        ArrayList<BookmarkItem> bookmarks = new ArrayList<>();

        if (cursor.moveToFirst()) {
            do {
                String bid = getString(cursor, "bid");
                getString(cursor, "shujia");
                String lanrotia = getString(cursor, "lanrotia");
                int pagecount = getInt(cursor, "pagecount");
                int pageindex = getInt(cursor, "pageindex");
                String ctime = getString(cursor, "ctime");

                // Each row becomes a BookmarkItem whose fields are filled from the columns read
                // above, with missing columns falling back to "" or 0.
                BookmarkItem bookmark = new BookmarkItem();
                bookmark.bid = bid;
                bookmark.lanrotia = lanrotia;
                bookmark.pageCount = pagecount;
                bookmark.pageIndex = pageindex;
                bookmark.createdTime = ctime;

                bookmarks.add(bookmark);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return bookmarks;
    }

    public final boolean isTableEmpty(String tableName) {
        // LIMIT 0, 1 reads at most one row starting at offset 0. tableName is pasted into the SQL
        // text as it stands, so it must be a literal table name.
        String query = "SELECT * FROM " + tableName + " LIMIT 0, 1";
        Cursor cursor = getReadableDatabase().rawQuery(query, null);
        boolean isEmpty = !cursor.moveToFirst();
        cursor.close();
        return isEmpty;
    }

    public final ArrayList getBsHistory() {
        @SuppressLint("Recycle") Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM bshistory order by ctime desc", null);
        ArrayList<HistoryItem> historyList = new ArrayList<>();

        if (cursor.moveToFirst()) {
            do {
                String keyword = getString(cursor, "keyword");
                String ctime = getString(cursor, "ctime");
                historyList.add(new HistoryItem(keyword, ctime));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return historyList;
    }

    public final String toSimplified(String tradStr) {
        // The lookahead splits between every char, so "漢a" becomes ["漢", "a"].
        String[] characters = tradStr.split("(?!^)");
        StringBuilder simpStr = new StringBuilder();
        for (String character : characters) {
            // Only chars in U+4E00 to U+9FA5 are looked up; a char outside that range, such as
            // "a", is copied unchanged.
            Pattern charPattern = Pattern.compile("[\u4e00-\u9fa5]");
            Matcher charMatcher = charPattern.matcher(character);
            if (charMatcher.find()) {
                String sql = "SELECT jian FROM fantojian WHERE fan = ?";
                @SuppressLint("Recycle") Cursor cursor = database.rawQuery(sql, new String[]{character});
                // When fantojian has a row whose fan equals the char, its jian value is appended;
                // otherwise the original char is kept.
                if (cursor.moveToFirst()) {
                    simpStr.append(getString(cursor, "jian"));
                } else {
                    simpStr.append(character);
                }
                cursor.close();
            } else {
                simpStr.append(character);
            }
        }
        return simpStr.toString();
    }
}
