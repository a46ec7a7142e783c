package app.writing;

/**
 * Marks an activity that logs feature events. Callers test for it with instanceof and then use the activity as MainActivity.
 */
public interface AnalyticsHost {
}
