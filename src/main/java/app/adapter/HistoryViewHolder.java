/*
 * Caches the three text views of a history row so a recycled row can be rebound without looking
 * them up again.
 */
package app.adapter;

import android.widget.TextView;

public final class HistoryViewHolder {
    public TextView date;
    public TextView text;
    public TextView time;
}
