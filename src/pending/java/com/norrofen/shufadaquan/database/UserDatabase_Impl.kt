package com.norrofen.shufadaquan.database

import database.OpenHelperDelegate
import dbcore.HelperConfig
import dbcore.OpenCallback
import dbcore.TableTracker
import sqlite.DatabaseHelper
import sqliteconfig.OpenHelperConfig

class UserDatabase_Impl : UserDatabase() {
  companion object {
    const val ZERO_VALUE: Int = 0
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<*, *>): List<*> =
      ArrayList<Any?>()

  public override fun getRequiredTypeConverters(): Set<*> = HashSet<Any?>()

  public override fun getAutoMigrationSpecs(): Map<*, *> =
      HashMap<Any?, Any?>()

  public override fun createOpenHelper(config: HelperConfig): DatabaseHelper {
    // The two hex strings go to OpenCallback unchanged, together with a delegate built on this
    // database.
    val _openCallback: OpenCallback = OpenCallback(config, OpenHelperDelegate(this),
        "ffefc7b2ed1ecc8b82c43fd62a495471", "3ef5e723e2f4eabef590a927635443ab")
    val _helperConfig: OpenHelperConfig = OpenHelperConfig(config.context, config.name, _openCallback, false)
    return config.factory.create(_helperConfig)
  }

  public override fun createInvalidationTracker(): TableTracker {
    // Both maps start at capacity zero because this database declares no shadow tables and no
    // views.
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(ZERO_VALUE)
    val _viewTables: HashMap<String, MutableSet<String>> = HashMap<String, MutableSet<String>>(ZERO_VALUE)
    // Only the tables named here are watched for changes; a table left out of this list is never
    // reported as changed.
    return TableTracker(this, _shadowTablesMap, _viewTables, "dicthistory", "bshistory",
        "sshistory", "slshistory", "hshistory", "dictfavorite", "hfavorite", "bfavorite",
        "bookmark", "bvhistory", "statistics")
  }
}
