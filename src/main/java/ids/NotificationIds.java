/*
 * Holds one shared AtomicInteger whose start value is the current time modulo 100000, so it begins
 * somewhere in 0..99999 and callers on any thread can draw successive values atomically.
 */
package ids;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Source of notification ids (also used as PendingIntent request codes), unique while the process
 * lives.
 */
public final class NotificationIds {
    public static final AtomicInteger counter = new AtomicInteger((int) (System.currentTimeMillis() % 100000));

    private NotificationIds() {
    }
}
