package brush;

/**
 * Marks an activity that hosts the brush (continuous writing) screens.
 */
public interface BrushHost {
}
