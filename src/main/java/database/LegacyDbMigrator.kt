/*
 * Copies the rows of two older SQLite files into the Room user database once, then deletes the old
 * files. migrate is the entry point. It attaches each file that exists under an alias, copies
 * inside one transaction (copyLegacy for "legacy", a guarded insert for "legacy_room") and records
 * completion in a SharedPreferences flag. It then detaches and deletes the files only when both
 * the flag write and the detaches succeeded. The other functions are its steps and expect the
 * aliases that migrate attaches.
 */
package database

import android.content.Context
import android.util.Log
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteDatabase
import com.norrofen.shufadaquan.database.UserDatabase
import java.io.File

/**
 * The one-time move of the legacy user databases (jiyuzhaiapp15.db, shufajianghu.db) into Room's
 * user.db, run by DispatchRunnable kind 0 on the migration thread.
 */
object LegacyDbMigrator {
        /**
         * A failing ATTACH throws out of this call. In migrate that counts as a failed run, and
         * the matching attached flag stays false, so that alias is not detached.
         */
        @JvmStatic
        fun attach(db: SupportSQLiteDatabase, file: File, alias: String) {
            // Single quotes in the path are doubled as SQL string literals require, e.g. a'b
            // becomes 'a''b'; alias goes in unquoted and must be a plain identifier.
            db.execSQL("ATTACH DATABASE '${
                file.absolutePath.replace("'", "''")
            }' AS $alias")
        }

        /**
         * table is inserted unquoted, so it must be a plain identifier present in both schemas.
         * MAX compares the stored ctime text, which sorts in time order for the "yyyy-MM-dd
         * HH:mm:ss" form. For example, two rows for keyword "abc" become one row carrying the
         * later time.
         */
        @JvmStatic
        fun copyHistory(db: SupportSQLiteDatabase, table: String) {
            // Needs the legacy schema attached. Rows collapse to one per keyword with its latest
            // ctime; on a uniqueness conflict the legacy row replaces the existing one.
            db.execSQL(
                "INSERT OR REPLACE INTO $table(keyword,ctime) " +
                    "SELECT keyword,MAX(ctime) FROM legacy.$table GROUP BY keyword"
            )
        }

        /**
         * A missing file is skipped without a warning. deleteDatabase also removes the journal and
         * other side files of that name.
         */
        @JvmStatic
        fun deleteLegacy(context: Context, name: String) {
            // A failed delete is only logged; the file stays and is tried again on a later call.
            if (context.getDatabasePath(name).exists() && !context.deleteDatabase(name)) {
                Log.w("LegacyDbMigrator", "Could not delete migrated legacy database $name")
            }
        }

        /**
         * Returns false instead of throwing, so migrate can still detach the other alias and then
         * skip the deletes.
         */
        @JvmStatic
        fun detach(db: SupportSQLiteDatabase, name: String): Boolean = try {
            db.execSQL("DETACH DATABASE $name")
            true
        } catch (exception: RuntimeException) {
            Log.w("LegacyDbMigrator", "Could not detach legacy database $name", exception)
            false
        }

        @JvmStatic
        fun migrate(context: Context, database: UserDatabase) {
            // Private preferences file whose flag is the only record that the copy finished.
            val migrationState = context.getSharedPreferences(
                "database_migration",
                Context.MODE_PRIVATE
            )
            // A set flag means the copy finished earlier; only leftover files are deleted, which
            // covers runs where the copy succeeded but a detach or delete did not.
            if (migrationState.getBoolean("split_v1_complete", false)) {
                deleteLegacy(context, "jiyuzhaiapp15.db")
                deleteLegacy(context, "shufajianghu.db")
                return
            }
            // Opening the writable database lets Room create or upgrade user.db first, so the
            // target tables exist before rows are copied in.
            val db = database.openHelper.writableDatabase
            val favoritesHistory = context.getDatabasePath("jiyuzhaiapp15.db")
            val legacyRoom = context.getDatabasePath("shufajianghu.db")
            // The two attached flags record what finally must detach. migrated and allDetached
            // together decide whether the files are deleted at the end.
            var historyAttached = false
            var legacyRoomAttached = false
            var migrated = false
            var allDetached = true
            // With neither legacy file present nothing is attached or copied, yet the flag is
            // still set, so later calls only try to delete.
            try {
                // isFile is false for a missing path or a directory. Each file is attached on its
                // own, so one may be copied without the other.
                if (favoritesHistory.isFile) {
                    attach(db, favoritesHistory, "legacy")
                    historyAttached = true
                }
                if (legacyRoom.isFile) {
                    attach(db, legacyRoom, "legacy_room")
                    legacyRoomAttached = true
                }
                // The transaction starts only after both ATTACH calls and ends before the DETACH
                // calls, because SQLite refuses to attach or detach databases inside a
                // transaction.
                db.beginTransaction()
                try {
                    if (historyAttached) {
                        // y runs before the legacy_room copy, which uses INSERT OR IGNORE, so on a
                        // conflict a row from legacy is kept over one from legacy_room.
                        copyLegacy(db)
                    }
                    if (legacyRoomAttached) {
                        // legacy_room may lack DictSearchHistory; checking sqlite_master first
                        // keeps the INSERT from failing with no such table.
                        val hasLegacyHistory = db.query(
                            SimpleSQLiteQuery(
                                "SELECT 1 FROM legacy_room.sqlite_master WHERE type='table' AND name=? LIMIT 1",
                                arrayOf<Any?>("DictSearchHistory")
                            )
                        ).use { cursor -> cursor.moveToFirst() }
                        if (hasLegacyHistory) {
                            // ctime falls back from updated_at to created_at to an empty string,
                            // so it is never null.
                            db.execSQL(
                                "INSERT OR IGNORE INTO dicthistory(keyword,ctime) " +
                                    "SELECT keyword,COALESCE(updated_at,created_at,'') " +
                                    "FROM legacy_room.DictSearchHistory"
                            )
                        }
                    }
                    // Skipped when any insert throws. endTransaction then rolls back every copied
                    // row, so a failed run leaves no rows in user.db.
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
                // commit() writes synchronously and reports failure; a false result becomes an
                // exception, so migrated stays false, the legacy files are kept and the next call
                // copies everything again.
                if (!migrationState.edit().putBoolean("split_v1_complete", true).commit()) {
                    throw IllegalStateException("Could not persist database migration state")
                }
                // Reached only after the copy has committed and the flag has been written.
                migrated = true
            } catch (exception: RuntimeException) {
                // SQLite errors are RuntimeExceptions, so a failed run is logged here and migrate
                // returns normally after the detaches. The flag stays unset and the files are kept
                // for the next call.
                Log.e("LegacyDbMigrator", "User database migration failed; it will be retried", exception)
            } finally {
                // Runs whether the copy succeeded or not, for each alias that was actually
                // attached, so the connection is not left holding them.
                if (legacyRoomAttached) {
                    allDetached = detach(db, "legacy_room")
                }
                if (historyAttached) {
                    // Kotlin's and does not short-circuit, so legacy is detached even when
                    // detaching legacy_room failed; either failure leaves allDetached false.
                    allDetached = allDetached and detach(db, "legacy")
                }
            }
            // Legacy files are removed only after a persisted migration and clean detach.
            if (migrated && allDetached) {
                deleteLegacy(context, "jiyuzhaiapp15.db")
                deleteLegacy(context, "shufajianghu.db")
            }
        }

        /**
         * Copies every table of the "legacy" alias into the same-named table of user.db. It needs
         * "legacy" attached and runs inside migrate's transaction, so any statement that throws
         * undoes all of them. The listed tables and columns must exist in user.db, or execSQL
         * throws.
         */
        @JvmStatic
        fun copyLegacy(db: SupportSQLiteDatabase) {
            copyHistory(db, "dicthistory")
            copyHistory(db, "bshistory")
            copyHistory(db, "sshistory")
            copyHistory(db, "slshistory")
            val hasLegacyType = db.query("PRAGMA legacy.table_info(hshistory)").use { cursor ->
                val name = cursor.getColumnIndexOrThrow("name")
                var result = false
                while (cursor.moveToNext()) {
                    if ("type".equals(cursor.getString(name), ignoreCase = true)) {
                        result = true
                        break
                    }
                }
                result
            }
            if (hasLegacyType) {
                // Rows collapse to one per hanzi and type, keeping the latest ctime. For example,
                // one character stored twice with type 0 and once with type 1 becomes two rows.
                db.execSQL(
                    "INSERT OR REPLACE INTO hshistory(hanzi,ctime,type) " +
                        "SELECT hanzi,MAX(ctime),type FROM legacy.hshistory GROUP BY hanzi,type"
                )
            } else {
                // Without a type column every row gets type '0' and rows collapse per hanzi alone.
                db.execSQL(
                    "INSERT OR REPLACE INTO hshistory(hanzi,ctime,type) " +
                        "SELECT hanzi,MAX(ctime),'0' FROM legacy.hshistory GROUP BY hanzi"
                )
            }
            // This copy and the ones below take every row as is, with no grouping. A row that
            // clashes with a unique key in user.db replaces the row there.
            db.execSQL(
                "INSERT OR REPLACE INTO dictfavorite(thumbnail_url,image_url,word,desc,ctime) " +
                    "SELECT thumbnail_url,image_url,word,desc,ctime FROM legacy.dictfavorite"
            )
            db.execSQL(
                "INSERT OR REPLACE INTO hfavorite(wid,hanzi,shujia,chaodai,lanrotia,imgurl,ctime) " +
                    "SELECT wid,hanzi,shujia,chaodai,lanrotia,imgurl,ctime FROM legacy.hfavorite"
            )
            db.execSQL(
                "INSERT OR REPLACE INTO bfavorite(bid,lanrotia,shujiaOrChaodai,shuti,pageCount,ctime) " +
                    "SELECT bid,lanrotia,shujiaOrChaodai,shuti,pageCount,ctime FROM legacy.bfavorite"
            )
            db.execSQL(
                "INSERT OR REPLACE INTO bookmark(bid,shujia,lanrotia,pagecount,pageindex,ctime) " +
                    "SELECT bid,shujia,lanrotia,pagecount,pageindex,ctime FROM legacy.bookmark"
            )
            db.execSQL(
                "INSERT OR REPLACE INTO bvhistory(bid,lanrotia,shujia,pageinfo,ctime) " +
                    "SELECT bid,lanrotia,shujia,pageinfo,ctime FROM legacy.bvhistory"
            )
            // On a conflict the legacy row replaces the existing row whole, so linmo_count values
            // are not summed.
            db.execSQL("INSERT OR REPLACE INTO statistics(wid,linmo_count) SELECT wid,linmo_count FROM legacy.statistics")
        }
}
