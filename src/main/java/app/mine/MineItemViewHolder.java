/*
 * Both fields start null and are mutable; they must be set before a row is bound.
 */
package app.mine;

import android.widget.ImageView;
import android.widget.TextView;

/** The views of a Mine list row, kept as the row's tag. */
public final class MineItemViewHolder {
    public ImageView icon;
    public TextView name;
}
