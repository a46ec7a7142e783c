/*
 * Static flags shared across threads; volatile, so a write on one thread is seen by readers on
 * others without locking.
 */
package flags;

/**
 * Process-wide switches. adsEnabled: the app shows ads at all. featuresAllowed: cleared while a
 * billing session starts over. entitlementsLoaded: the purchases have been read since billing
 * connected.
 */
public final class AppFlags {
    public static volatile boolean adsEnabled = true;
    public static volatile boolean featuresAllowed;
    public static volatile boolean entitlementsLoaded;

    private AppFlags() {
    }
}
