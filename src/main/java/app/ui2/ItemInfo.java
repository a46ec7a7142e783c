/*
 * Mutable data holder with public fields and no logic, filled in by callers.
 */
package app.ui2;

public final class ItemInfo {
    public String code;
    public String label;
    public String name;
    public int size;
    public String summary;
    public int sortOrder;

    public ItemInfo() {
    }
}
