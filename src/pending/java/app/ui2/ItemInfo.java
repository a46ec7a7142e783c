package app.ui2;

import com.bumptech.glide.g_2;

/**
 * A mutable data holder with no validation. The int fields start at 0.
 */
public final class ItemInfo extends g_2 {
    public String code;
    public String label;
    public String name;
    public int size;
    public String summary;
    public int sortOrder;

    public ItemInfo() {
        super(0);
    }
}
