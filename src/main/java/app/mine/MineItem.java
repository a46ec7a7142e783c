/*
 * Plain immutable row description. The two shorter constructors fill in the type, so callers pick
 * single rows or separators without naming a type constant.
 */
package app.mine;

/**
 * One row of the Mine list: type 1 a single row with icon and title, 2 a row that opens more,
 * 3 a separator (no icon or title).
 */
public final class MineItem {
    public static final int TYPE_SINGLE = 1;
    public static final int TYPE_EXTENDABLE = 2;
    public static final int TYPE_SEPARATOR = 3;

    public final int iconRes;
    public final int titleRes;
    public final int type;

    public MineItem(int iconRes, int titleRes, int type) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.type = type;
    }

    /** A single row. */
    public MineItem(int iconRes, int titleRes) {
        this(iconRes, titleRes, TYPE_SINGLE);
    }

    /** A separator. */
    public MineItem() {
        // 0 is never a valid resource id, so code that shows rows must check type before using
        // iconRes or titleRes.
        this(0, 0, TYPE_SEPARATOR);
    }
}
