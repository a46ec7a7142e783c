/*
 * Plain holder of a tool cell's icon and name views, with no behaviour.
 */
package tools;

import android.widget.ImageView;
import android.widget.TextView;

/** Views of one tool cell (griditem_tools), kept in the cell's tag. */
public final class ToolViewHolder {
    public ImageView icon;
    public TextView name;
}
