package com.norrofen.shufadaquan.database;

import d2.l;

import database.MigrationThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class UserDatabase extends l {

    /**
     * Static and mutable, so the flag is shared by the whole process.
     */
    public static boolean isLoggedIn;

    /**
     * A single thread runs submitted database tasks one at a time in submission order.
     */
    public static final ExecutorService databaseExecutor = Executors.newSingleThreadExecutor(new MigrationThreadFactory());

}
