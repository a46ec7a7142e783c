/*
 * Names each new thread "legacy-user-db-migration" and marks it as a daemon thread.
 */
package database;

import androidx.annotation.NonNull;

import java.util.concurrent.ThreadFactory;

public final class MigrationThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(@NonNull Runnable r) {
        Thread t = new Thread(r, "legacy-user-db-migration");
        t.setDaemon(true);
        return t;
    }
}
