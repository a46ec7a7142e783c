/*
 * Base AsyncTask that shares a SqlQueryWithArgs store among subclasses. When the result is posted,
 * finishWith clears the callback's currentTask and calls runNext, so queued tasks run one after
 * another.
 */
package app.task;

import android.os.AsyncTask;

import data.SqlQueryWithArgs;

import scheduler.TaskCallback;

public abstract class BaseAsyncTask extends AsyncTask {

    public TaskCallback callback;
    public final SqlQueryWithArgs store;

    public BaseAsyncTask(SqlQueryWithArgs store) {
        this.store = store;
    }

    public void finishWith(String result) {
        TaskCallback cb = callback;
        if (cb != null) {
            cb.currentTask = null;
            cb.runNext();
        }
    }

    @Override
    public void onPostExecute(Object result) {
        finishWith((String) result);
    }
}
