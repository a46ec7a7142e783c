/*
 * Abstract Room database base sharing a static isLoggedIn flag and a single-thread executor, so
 * submitted tasks run one at a time, in order.
 */
package com.norrofen.shufadaquan.database;

import androidx.room.RoomDatabase;

import database.MigrationThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class UserDatabase extends RoomDatabase {

    public static boolean isLoggedIn;

    public static final ExecutorService databaseExecutor = Executors.newSingleThreadExecutor(new MigrationThreadFactory());

}
