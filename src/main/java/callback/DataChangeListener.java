/*
 * Single-method callback; each implementer decides how to reload its own ad slot.
 */
package callback;

/**
 * A screen whose native ad slot is to be reloaded when what it may show changes (consent given,
 * purchase made or restored).
 */
public interface DataChangeListener {
    void onDataChanged();
}
