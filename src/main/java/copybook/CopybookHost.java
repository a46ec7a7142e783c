package copybook;

/**
 * Marks an activity that hosts the copybook generator.
 */
public interface CopybookHost {
}
