package writing;

/**
 * Marks an activity that hosts the writing screens. Callers test for it and then use the activity as MainActivity.
 */
public interface WritingHost {
}
