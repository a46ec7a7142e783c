/*
 * Keeps a row's four text views so a recycled row does not have to look them up again.
 */
package bookmark;

import android.widget.TextView;

/** Views of one bookmark row (listitem_bookmark), kept in the row's tag. */
public final class BookmarkViewHolder {
    public TextView lanrotia;
    public TextView pageInfo;
    public TextView date;
    public TextView time;
}
