package database;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

/**
 * A plain helper for the given database name, copied from assets/databases/<name> on first use.
 */
public final class AppDatabase extends SQLiteAssetHelper {
    public AppDatabase(Context context, String name) {
        super(context, name, null, 1);
    }
}
