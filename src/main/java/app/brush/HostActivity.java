package app.brush;

/**
 * Marks an activity that logs practice and feature events (logPracticeOpen, logFeatureEvent). Callers test for it and then use the activity as MainActivity.
 */
public interface HostActivity {
}
