/*
 * Supplies the steps Room's RoomOpenHelper runs against a SQLite database: creating the tables,
 * dropping them, checking their stored shape, and telling registered callbacks about create, open
 * and destructive migration. Each method switches on the kind field. The kind-0 branches work with
 * the UserDatabase_Impl held in the database field, reading its callback list and, on open,
 * handing it the connection. createAllTables() and onValidateSchema() must describe the same
 * eleven tables with the same columns, types, NOT NULL flags and key order, because validation
 * compares a hand-built expected shape with what SQLite reports. Both fields are final and set
 * once by the constructor, so every switch on kind takes the same branch for the life of an
 * instance.
 */
package database;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.norrofen.shufadaquan.database.UserDatabase_Impl;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Subclass of RoomOpenHelper.Delegate; RoomOpenHelper, not this class, decides when each
 * overridden method runs while the database is being opened.
 */
public final class OpenHelperDelegate extends RoomOpenHelper.Delegate {
    // 0 = UserDatabase_Impl, 1 = WorkDatabase_Impl
    public final int kind;
    /**
     * Typed as RoomDatabase but cast to UserDatabase_Impl in every kind-0 branch. The constructor
     * stores a UserDatabase_Impl together with kind 0, and that pairing is what keeps those casts
     * from failing.
     */
    public final RoomDatabase database;
    /**
     * Only kind 0 has a case, so any other kind leaves without running SQL. The tables appear in
     * the same order here, in dropAllTables() and in onValidateSchema(), which makes the three
     * lists easy to line up when a column changes.
     */
    @Override
    public final void createAllTables(SupportSQLiteDatabase db) {
        switch (this.kind) {
            case 0: {
                // Because of IF NOT EXISTS, running this on an existing table leaves that table's
                // columns as they are. A changed definition here therefore does not alter a stored
                // table, and the difference shows only in the comparison in onValidateSchema().
                db.execSQL("CREATE TABLE IF NOT EXISTS `dicthistory` (`keyword` TEXT NOT NULL, `ctime` TEXT NOT NULL, PRIMARY KEY(`keyword`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `bshistory` (`keyword` TEXT NOT NULL, `ctime` TEXT NOT NULL, PRIMARY KEY(`keyword`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `sshistory` (`keyword` TEXT NOT NULL, `ctime` TEXT NOT NULL, PRIMARY KEY(`keyword`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `slshistory` (`keyword` TEXT NOT NULL, `ctime` TEXT NOT NULL, PRIMARY KEY(`keyword`))");
                // hshistory is the one history table with a two-column key, so the same hanzi may
                // be stored once per type: rows (A, t1) and (A, t2) can both exist, but a second
                // (A, t1) violates the key.
                db.execSQL("CREATE TABLE IF NOT EXISTS `hshistory` (`hanzi` TEXT NOT NULL, `ctime` TEXT NOT NULL, `type` TEXT NOT NULL, PRIMARY KEY(`hanzi`, `type`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `dictfavorite` (`thumbnail_url` TEXT NOT NULL, `image_url` TEXT NOT NULL, `word` TEXT NOT NULL, `desc` TEXT NOT NULL, `ctime` TEXT NOT NULL, PRIMARY KEY(`thumbnail_url`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `hfavorite` (`wid` TEXT NOT NULL, `hanzi` TEXT NOT NULL, `shujia` TEXT NOT NULL, `chaodai` TEXT NOT NULL, `lanrotia` TEXT NOT NULL, `imgurl` TEXT NOT NULL, `ctime` TEXT NOT NULL, PRIMARY KEY(`wid`))");
                // bid is INTEGER here, while bookmark and bvhistory declare bid as TEXT; the
                // matching Column in onValidateSchema() must use the same type name, or this table
                // fails validation.
                db.execSQL("CREATE TABLE IF NOT EXISTS `bfavorite` (`bid` INTEGER NOT NULL, `lanrotia` TEXT NOT NULL, `shujiaOrChaodai` TEXT NOT NULL, `shuti` TEXT NOT NULL, `pageCount` INTEGER NOT NULL, `ctime` TEXT NOT NULL, PRIMARY KEY(`bid`))");
                // The key is (bid, pageindex), so one bid can hold several rows, one per page
                // index; validation gives bid key position 1 and pageindex position 2 to follow
                // this order.
                db.execSQL("CREATE TABLE IF NOT EXISTS `bookmark` (`bid` TEXT NOT NULL, `shujia` TEXT NOT NULL, `lanrotia` TEXT NOT NULL, `pagecount` INTEGER NOT NULL, `pageindex` INTEGER NOT NULL, `ctime` TEXT NOT NULL, PRIMARY KEY(`bid`, `pageindex`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `bvhistory` (`bid` TEXT NOT NULL, `lanrotia` TEXT NOT NULL, `shujia` TEXT NOT NULL, `pageinfo` TEXT NOT NULL, `ctime` TEXT NOT NULL, PRIMARY KEY(`bid`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `statistics` (`wid` TEXT NOT NULL, `linmo_count` INTEGER NOT NULL, PRIMARY KEY(`wid`))");
                // room_master_table is created after the entity tables. dropAllTables() does not drop it and
                // onValidateSchema() does not compare it.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // OR REPLACE lets this statement run again over an existing row with the same id:
                // the stored identity_hash is overwritten instead of the insert failing on the
                // primary key, so only one row ever holds that id.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ffefc7b2ed1ecc8b82c43fd62a495471')");
                return;
            }
        }
    }
    /**
     * Only kind 0 drops anything. Each DROP uses IF EXISTS, so a table that is already gone does
     * not stop the statements after it.
     */
    @Override
    public final void dropAllTables(SupportSQLiteDatabase db){
        switch (this.kind) {
            case 0:{
                db.execSQL("DROP TABLE IF EXISTS `dicthistory`");
                db.execSQL("DROP TABLE IF EXISTS `bshistory`");
                db.execSQL("DROP TABLE IF EXISTS `sshistory`");
                db.execSQL("DROP TABLE IF EXISTS `slshistory`");
                db.execSQL("DROP TABLE IF EXISTS `hshistory`");
                db.execSQL("DROP TABLE IF EXISTS `dictfavorite`");
                db.execSQL("DROP TABLE IF EXISTS `hfavorite`");
                db.execSQL("DROP TABLE IF EXISTS `bfavorite`");
                db.execSQL("DROP TABLE IF EXISTS `bookmark`");
                db.execSQL("DROP TABLE IF EXISTS `bvhistory`");
                db.execSQL("DROP TABLE IF EXISTS `statistics`");
                // Callbacks are told only after every DROP has run, so onDestructiveMigration
                // receives a db that no longer holds any of the eleven entity tables. A null list
                // from callbacks() skips notification and the method still returns normally.
                RoomDatabase database = this.database;
                List list = ((UserDatabase_Impl) database).callbacks();
                if (list != null) {
                    Iterator iterator = list.iterator();
                    while (iterator.hasNext()) {
                        RoomDatabase.Callback callback = (RoomDatabase.Callback)
                                iterator.next();
                        callback.onDestructiveMigration(db);
                    }
                }
                return;
            }
        }
    }
    /**
     * Runs no SQL. It only tells each callback and does nothing when the list is null.
     */
    @Override
    public final void onCreate(SupportSQLiteDatabase db) {
        switch (this.kind) {
            case 0: {
                // Callbacks are invoked in list order, each with the same db handle passed to this
                // method.
                RoomDatabase database = this.database;
                List list = ((UserDatabase_Impl) database).callbacks();
                if (list != null) {
                    Iterator iterator = list.iterator();
                    while (iterator.hasNext()) {
                        RoomDatabase.Callback callback = (RoomDatabase.Callback)
                                iterator.next();
                        callback.onCreate(db);
                    }
                }
                return;
            }
        }
    }

    /**
     * Sets the database field, starts the invalidation tracker and tells each callback.
     */
    @Override
    public final void onOpen(SupportSQLiteDatabase db) {
        switch (this.kind) {
            case 0: {
                ((UserDatabase_Impl) database).setConnection(db);
                ((UserDatabase_Impl) database).initInvalidationTracker(db);
                List list = ((UserDatabase_Impl) database).callbacks();
                if (list != null) {
                    Iterator iterator = list.iterator();
                    while (iterator.hasNext()) {
                        RoomDatabase.Callback callback = (RoomDatabase.Callback)
                                iterator.next();
                        callback.onOpen(db);
                    }
                }
                return;
            }
        }
    }

    /**
     * The switch has only a default branch, so every kind, 0 included, drops FTS sync triggers
     * through DBUtil before a migration; unlike the other methods it never reads the database
     * field.
     */
    @Override
    public final void onPreMigrate(SupportSQLiteDatabase db) {
        switch (this.kind) {

            default:
                DBUtil.dropFtsSyncTriggers(db);
                return;
        }
    }

    /**
     * Builds the expected shape of each table and compares it with TableInfo.read(db, name) for the same
     * name. On the first difference it returns false with a message naming the table, its entity
     * class and both shapes; otherwise it returns true with a null message.
     */
    @Override
    public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        switch (this.kind) {
            case 0: {
                // Each expected column mirrors its CREATE statement in createAllTables(). The boolean is true
                // exactly where the column is NOT NULL. The integer is the column's place in the
                // primary key, and 0 when it is not part of the key. If one side is edited without
                // the other, the comparison fails.
                HashMap hashMap = new HashMap(2);

                // The map is keyed by column name and TableInfo equality compares the maps, so the
                // order of put calls does not matter; what has to match is each column's name,
                // type, NOT NULL flag and key position. The null is the expected default value,
                // since none of the CREATE statements declares a DEFAULT.
                hashMap.put("keyword", new TableInfo.Column("keyword", "TEXT", true, 1, null, 1));
                hashMap.put("ctime", new TableInfo.Column("ctime", "TEXT", true, 0, null, 1));

                // Both sets stay empty because none of the user tables declare foreign keys or
                // indices in createAllTables().
                HashSet hashSet1 = new HashSet(0);
                HashSet hashSet0 = new HashSet(0);
                TableInfo feature1 = new TableInfo("dicthistory", hashMap, hashSet1, hashSet0);
                // TableInfo.read asks SQLite about the stored table of the same name, so feature1
                // is the shape this code expects and feature2 is the shape the database file
                // actually has.
                TableInfo feature2 = TableInfo.read(db, "dicthistory");
                // Checking stops at the first table that differs; the tables after it are not
                // read, so the message names only that one.
                if (!feature1.equals(feature2)) {
                    // Both shapes enter the message through their string form, placed under
                    // "Expected:" and "Found:" on separate lines so the two column lists can be
                    // compared side by side.
                    return new RoomOpenHelper.ValidationResult(false, "dicthistory(com.norrofen.shufadaquan.database.UserEntities.DictHistory).\n Expected:\n" + feature1 + "\n Found:\n" + feature2);
                }

                HashMap hashMap_2 = new HashMap(2);
                hashMap_2.put("keyword", new TableInfo.Column("keyword", "TEXT", true, 1, null, 1));
                hashMap_2.put("ctime", new TableInfo.Column("ctime", "TEXT", true, 0, null, 1));

                HashSet hashSet1_2 = new HashSet(0);
                HashSet hashSet0_2 = new HashSet(0);
                TableInfo feature1_2 = new TableInfo("bshistory", hashMap_2, hashSet1_2, hashSet0_2);
                TableInfo feature2_2 = TableInfo.read(db, "bshistory");
                if (!feature1_2.equals(feature2_2)) {
                    return new RoomOpenHelper.ValidationResult(false, "bshistory(com.norrofen.shufadaquan.database.UserEntities.LanrotiaSearchHistory).\n Expected:\n" + feature1_2 + "\n Found:\n" + feature2_2);
                }

                HashMap hashMap_3 = new HashMap(2);
                hashMap_3.put("keyword", new TableInfo.Column("keyword", "TEXT", true, 1, null, 1));
                hashMap_3.put("ctime", new TableInfo.Column("ctime", "TEXT", true, 0, null, 1));

                HashSet hashSet1_3 = new HashSet(0);
                HashSet hashSet0_3 = new HashSet(0);
                TableInfo feature1_3 = new TableInfo("sshistory", hashMap_3, hashSet1_3, hashSet0_3);
                TableInfo feature2_3 = TableInfo.read(db, "sshistory");
                if (!feature1_3.equals(feature2_3)) {
                    return new RoomOpenHelper.ValidationResult(false, "sshistory(com.norrofen.shufadaquan.database.UserEntities.ShujiaSearchHistory).\n Expected:\n" + feature1_3 + "\n Found:\n" + feature2_3);
                }

                HashMap hashMap_4 = new HashMap(2);
                hashMap_4.put("keyword", new TableInfo.Column("keyword", "TEXT", true, 1, null, 1));
                hashMap_4.put("ctime", new TableInfo.Column("ctime", "TEXT", true, 0, null, 1));

                HashSet hashSet1_4 = new HashSet(0);
                HashSet hashSet0_4 = new HashSet(0);
                TableInfo feature1_4 = new TableInfo("slshistory", hashMap_4, hashSet1_4, hashSet0_4);
                TableInfo feature2_4 = TableInfo.read(db, "slshistory");
                if (!feature1_4.equals(feature2_4)) {
                    return new RoomOpenHelper.ValidationResult(false, "slshistory(com.norrofen.shufadaquan.database.UserEntities.ShulunSearchHistory).\n Expected:\n" + feature1_4 + "\n Found:\n" + feature2_4);
                }

                // The capacity 3 matches hshistory's three columns; it only sizes the map at
                // creation and does not cap the number of entries.
                HashMap hashMap_5 = new HashMap(3);
                hashMap_5.put("hanzi", new TableInfo.Column("hanzi", "TEXT", true, 1, null, 1));
                hashMap_5.put("ctime", new TableInfo.Column("ctime", "TEXT", true, 0, null, 1));
                // type is key position 2 because it is second in PRIMARY KEY(`hanzi`, `type`).
                // Giving it 0 or 1 would make this table fail validation even when the stored
                // table is exactly as created.
                hashMap_5.put("type", new TableInfo.Column("type", "TEXT", true, 2, null, 1));

                HashSet hashSet1_5 = new HashSet(0);
                HashSet hashSet0_5 = new HashSet(0);
                TableInfo feature1_5 = new TableInfo("hshistory", hashMap_5, hashSet1_5, hashSet0_5);
                TableInfo feature2_5 = TableInfo.read(db, "hshistory");
                if (!feature1_5.equals(feature2_5)) {
                    return new RoomOpenHelper.ValidationResult(false, "hshistory(com.norrofen.shufadaquan.database.UserEntities.HanziSearchHistory).\n Expected:\n" + feature1_5 + "\n Found:\n" + feature2_5);
                }

                HashMap hashMap_6 = new HashMap(5);
                hashMap_6.put("thumbnail_url", new TableInfo.Column("thumbnail_url", "TEXT", true, 1, null, 1));
                hashMap_6.put("image_url", new TableInfo.Column("image_url", "TEXT", true, 0, null, 1));
                hashMap_6.put("word", new TableInfo.Column("word", "TEXT", true, 0, null, 1));
                hashMap_6.put("desc", new TableInfo.Column("desc", "TEXT", true, 0, null, 1));
                hashMap_6.put("ctime", new TableInfo.Column("ctime", "TEXT", true, 0, null, 1));

                HashSet hashSet1_6 = new HashSet(0);
                HashSet hashSet0_6 = new HashSet(0);
                TableInfo feature1_6 = new TableInfo("dictfavorite", hashMap_6, hashSet1_6, hashSet0_6);
                TableInfo feature2_6 = TableInfo.read(db, "dictfavorite");
                if (!feature1_6.equals(feature2_6)) {
                    return new RoomOpenHelper.ValidationResult(false, "dictfavorite(com.norrofen.shufadaquan.database.UserEntities.DictFavorite).\n Expected:\n" + feature1_6 + "\n Found:\n" + feature2_6);
                }

                HashMap hashMap_7 = new HashMap(7);
                hashMap_7.put("wid", new TableInfo.Column("wid", "TEXT", true, 1, null, 1));
                hashMap_7.put("hanzi", new TableInfo.Column("hanzi", "TEXT", true, 0, null, 1));
                hashMap_7.put("shujia", new TableInfo.Column("shujia", "TEXT", true, 0, null, 1));
                hashMap_7.put("chaodai", new TableInfo.Column("chaodai", "TEXT", true, 0, null, 1));
                hashMap_7.put("lanrotia", new TableInfo.Column("lanrotia", "TEXT", true, 0, null, 1));
                hashMap_7.put("imgurl", new TableInfo.Column("imgurl", "TEXT", true, 0, null, 1));
                hashMap_7.put("ctime", new TableInfo.Column("ctime", "TEXT", true, 0, null, 1));

                HashSet hashSet1_7 = new HashSet(0);
                HashSet hashSet0_7 = new HashSet(0);
                TableInfo feature1_7 = new TableInfo("hfavorite", hashMap_7, hashSet1_7, hashSet0_7);
                TableInfo feature2_7 = TableInfo.read(db, "hfavorite");
                if (!feature1_7.equals(feature2_7)) {
                    return new RoomOpenHelper.ValidationResult(false, "hfavorite(com.norrofen.shufadaquan.database.UserEntities.HanziFavorite).\n Expected:\n" + feature1_7 + "\n Found:\n" + feature2_7);
                }

                HashMap hashMap_8 = new HashMap(6);
                // INTEGER matches bfavorite's own bid; copying the TEXT type from the bookmark or
                // bvhistory blocks would make this table report a mismatch.
                hashMap_8.put("bid", new TableInfo.Column("bid", "INTEGER", true, 1, null, 1));
                hashMap_8.put("lanrotia", new TableInfo.Column("lanrotia", "TEXT", true, 0, null, 1));
                hashMap_8.put("shujiaOrChaodai", new TableInfo.Column("shujiaOrChaodai", "TEXT", true, 0, null, 1));
                hashMap_8.put("shuti", new TableInfo.Column("shuti", "TEXT", true, 0, null, 1));
                hashMap_8.put("pageCount", new TableInfo.Column("pageCount", "INTEGER", true, 0, null, 1));
                hashMap_8.put("ctime", new TableInfo.Column("ctime", "TEXT", true, 0, null, 1));

                HashSet hashSet1_8 = new HashSet(0);
                HashSet hashSet0_8 = new HashSet(0);
                TableInfo feature1_8 = new TableInfo("bfavorite", hashMap_8, hashSet1_8, hashSet0_8);
                TableInfo feature2_8 = TableInfo.read(db, "bfavorite");
                if (!feature1_8.equals(feature2_8)) {
                    return new RoomOpenHelper.ValidationResult(false, "bfavorite(com.norrofen.shufadaquan.database.UserEntities.LanrotiaFavorite).\n Expected:\n" + feature1_8 + "\n Found:\n" + feature2_8);
                }

                HashMap hashMap_9 = new HashMap(6);
                hashMap_9.put("bid", new TableInfo.Column("bid", "TEXT", true, 1, null, 1));
                hashMap_9.put("shujia", new TableInfo.Column("shujia", "TEXT", true, 0, null, 1));
                hashMap_9.put("lanrotia", new TableInfo.Column("lanrotia", "TEXT", true, 0, null, 1));
                hashMap_9.put("pagecount", new TableInfo.Column("pagecount", "INTEGER", true, 0, null, 1));
                // pageindex is key position 2, while pagecount just above it is 0 and outside the
                // key, matching PRIMARY KEY(`bid`, `pageindex`).
                hashMap_9.put("pageindex", new TableInfo.Column("pageindex", "INTEGER", true, 2, null, 1));
                hashMap_9.put("ctime", new TableInfo.Column("ctime", "TEXT", true, 0, null, 1));

                HashSet hashSet1_9 = new HashSet(0);
                HashSet hashSet0_9 = new HashSet(0);
                TableInfo feature1_9 = new TableInfo("bookmark", hashMap_9, hashSet1_9, hashSet0_9);
                TableInfo feature2_9 = TableInfo.read(db, "bookmark");
                if (!feature1_9.equals(feature2_9)) {
                    return new RoomOpenHelper.ValidationResult(false, "bookmark(com.norrofen.shufadaquan.database.UserEntities.Bookmark).\n Expected:\n" + feature1_9 + "\n Found:\n" + feature2_9);
                }

                HashMap hashMap_10 = new HashMap(5);
                hashMap_10.put("bid", new TableInfo.Column("bid", "TEXT", true, 1, null, 1));
                hashMap_10.put("lanrotia", new TableInfo.Column("lanrotia", "TEXT", true, 0, null, 1));
                hashMap_10.put("shujia", new TableInfo.Column("shujia", "TEXT", true, 0, null, 1));
                hashMap_10.put("pageinfo", new TableInfo.Column("pageinfo", "TEXT", true, 0, null, 1));
                hashMap_10.put("ctime", new TableInfo.Column("ctime", "TEXT", true, 0, null, 1));

                HashSet hashSet1_10 = new HashSet(0);
                HashSet hashSet0_10 = new HashSet(0);
                TableInfo feature1_10 = new TableInfo("bvhistory", hashMap_10, hashSet1_10, hashSet0_10);
                TableInfo feature2_10 = TableInfo.read(db, "bvhistory");
                if (!feature1_10.equals(feature2_10)) {
                    return new RoomOpenHelper.ValidationResult(false, "bvhistory(com.norrofen.shufadaquan.database.UserEntities.LanrotiaViewHistory).\n Expected:\n" + feature1_10 + "\n Found:\n" + feature2_10);
                }

                HashMap hashMap_11 = new HashMap(2);
                hashMap_11.put("wid", new TableInfo.Column("wid", "TEXT", true, 1, null, 1));
                // linmo_count is the only INTEGER column in statistics and is outside the key; wid
                // alone is key position 1.
                hashMap_11.put("linmo_count", new TableInfo.Column("linmo_count", "INTEGER", true, 0, null, 1));

                HashSet hashSet1_11 = new HashSet(0);
                HashSet hashSet0_11 = new HashSet(0);
                TableInfo feature1_11 = new TableInfo("statistics", hashMap_11, hashSet1_11, hashSet0_11);
                TableInfo feature2_11 = TableInfo.read(db, "statistics");
                if (!feature1_11.equals(feature2_11)) {
                    return new RoomOpenHelper.ValidationResult(false, "statistics(com.norrofen.shufadaquan.database.UserEntities.Statistics).\n Expected:\n" + feature1_11 + "\n Found:\n" + feature2_11);
                }

                // Reached only after all eleven comparisons have matched; the null message means
                // there is nothing to report.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }
        // Any kind other than 0 has no expected schema, so validation fails with a message that
        // carries the kind: for example kind 1 produces "no schema for kind 1".
        return new RoomOpenHelper.ValidationResult(false, "no schema for kind " + this.kind);
    }
    public OpenHelperDelegate(UserDatabase_Impl userDatabase_Impl){
        // Passes 1 to RoomOpenHelper.Delegate as the schema version this delegate describes.
        super(1);
        // Fixing kind at 0 sends every switch in this class to its UserDatabase_Impl branch.
        this.kind = 0;
        this.database = userDatabase_Impl;
    }
}
