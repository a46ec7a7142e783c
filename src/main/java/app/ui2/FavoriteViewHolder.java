/*
 * Caches the four text views of a favorite row, which ListItemAdapter stores as the row's tag.
 */
package app.ui2;

import android.widget.TextView;

public final class FavoriteViewHolder {
    public TextView lanrotiaText;
	public TextView summaryText;
	public TextView dateText;
	public TextView timeText;
}
