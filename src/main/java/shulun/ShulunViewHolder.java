/*
 * Caches a row's two text views so binding can skip repeated lookups.
 */
package shulun;

import android.widget.TextView;

/** Views of one theory row (listitem_shulun), kept in the row's tag. */
public final class ShulunViewHolder {
    public TextView title;
    public TextView shujia;
}
