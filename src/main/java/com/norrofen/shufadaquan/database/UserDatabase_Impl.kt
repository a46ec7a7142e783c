/*
 * Gives Room the generated setup for the user database: no auto-migrations, specs or type
 * converters, an open helper built through the configured factory, and an invalidation tracker
 * over eleven tables. The extra public methods expose RoomDatabase's protected callbacks,
 * connection field and tracker setup to the open-helper delegate in another package.
 */
package com.norrofen.shufadaquan.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import database.OpenHelperDelegate

class UserDatabase_Impl : UserDatabase() {
  companion object {
    /**
     * Initial capacity for the tracker's two maps, which stay empty.
     */
    const val ZERO_VALUE: Int = 0
  }

  /**
   * Each call returns a new empty list, so no automatic migration runs, whatever specs are passed
   * in.
   */
  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> =
      ArrayList<Migration>()

  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> = HashSet<Class<out AutoMigrationSpec>>()

  protected override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> =
      HashMap<Class<*>, List<Class<*>>>()

  protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // The two hex strings go to RoomOpenHelper unchanged, together with a delegate built on this
    // database.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, OpenHelperDelegate(this),
        "ffefc7b2ed1ecc8b82c43fd62a495471", "3ef5e723e2f4eabef590a927635443ab")
    // The helper keeps the configured database name, and noBackupDirectory(false) leaves the file
    // in the normal database directory.
    val _helperConfig: SupportSQLiteOpenHelper.Configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name).callback(_openCallback).noBackupDirectory(false).build()
    return config.sqliteOpenHelperFactory.create(_helperConfig)
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(ZERO_VALUE)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(ZERO_VALUE)
    // Only these eleven tables can be observed, and the list matches the one clearAllTables
    // empties.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "dicthistory", "bshistory",
        "sshistory", "slshistory", "hshistory", "dictfavorite", "hfavorite", "bfavorite",
        "bookmark", "bvhistory", "statistics")
  }

  /** Empties every table of user.db in one transaction. */
  public override fun clearAllTables() {
    assertNotMainThread()
    val _db: SupportSQLiteDatabase = openHelper.writableDatabase
    try {
      beginTransaction()
      for (table in arrayOf("dicthistory", "bshistory", "sshistory", "slshistory", "hshistory", "dictfavorite",
          "hfavorite", "bfavorite", "bookmark", "bvhistory", "statistics")) {
        _db.execSQL("DELETE FROM `$table`")
      }
      // Reached only if every DELETE succeeded; if one throws, endTransaction runs without this
      // mark and the deletions made so far are rolled back.
      setTransactionSuccessful()
    } finally {
      endTransaction()
    }
  }

  /** RoomDatabase's own members the open-helper delegate (another package) needs. */
  fun callbacks(): List<RoomDatabase.Callback>? = mCallbacks

  /**
   * Writes RoomDatabase's protected mDatabase field, which the delegate cannot set directly.
   */
  fun setConnection(db: SupportSQLiteDatabase) {
    mDatabase = db
  }

  fun initInvalidationTracker(db: SupportSQLiteDatabase) {
    internalInitInvalidationTracker(db)
  }
}
