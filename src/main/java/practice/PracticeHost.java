package practice;

/**
 * Marks an activity that hosts the practice screens.
 */
public interface PracticeHost {
}
