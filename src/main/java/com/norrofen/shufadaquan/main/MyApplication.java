/*
 * Keeps the running application in a static field for code that has no Context of its own, and
 * starts the one-time install report when the process starts. onCreate sets contextRef before it
 * runs ExecutorTask kind 12, so anything that task reaches through getInstance or getAppContext
 * already sees the instance.
 */
package com.norrofen.shufadaquan.main;

import android.app.Application;
import android.content.Context;

import app.tasks.ExecutorTask;

/**
 * The application. Keeps the running instance for the code that has no Context of its own, and
 * does the start-up work: the one-time install report (ExecutorTask kind 12).
 */
public class MyApplication extends Application {

    /** The running application, set in onCreate; null before it. */
    public static MyApplication contextRef;

    public static MyApplication getInstance() {
        return contextRef;
    }

    /** The application context, or null before onCreate. */
    public static Context getAppContext() {
        return contextRef == null ? null : contextRef.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        contextRef = this;
        // Reports the first install once (the request itself runs on the io scheduler).
        new ExecutorTask(this, 12).run();
    }
}
