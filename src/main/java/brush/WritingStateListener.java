/*
 * One callback carries both scroll percentages and the content flag, so a listener can update all
 * three together.
 */
package brush;

/**
 * Told by the continuous-writing canvas when its scroll position or content changes. Positions are
 * percentages: horizontal runs from 0 at the right end to 100 at the left margin, vertical from 0
 * at the top to 100 at the bottom.
 */
public interface WritingStateListener {
    void onStateChanged(int horizontal, int vertical, boolean hasContent);
}
