package database;

import android.content.Context;

/**
 * A plain helper for the given database name. It adds nothing.
 */
public final class AppDatabase extends we.DatabaseHelper {
    public AppDatabase(Context context, String name) {
        super(context, name);
    }
}
