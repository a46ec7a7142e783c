/*
 * Background task that drops the store's cachedJson and then lets the callback start its next
 * task.
 */
package app.task;

import data.SqlQueryWithArgs;

public final class ClearCacheTask extends BaseAsyncTask {
    @Override
    public final Object doInBackground(Object[] objArr) {
        this.store.cachedJson = null;
        return null;
    }

    public ClearCacheTask(SqlQueryWithArgs store) {
        super(store);
    }
}
