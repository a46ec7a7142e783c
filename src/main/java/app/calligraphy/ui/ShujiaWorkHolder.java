/*
 * Caches the three views of one works list row; ShujiaWorksAdapter fills it and stores it as the
 * row's tag.
 */
package app.calligraphy.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class ShujiaWorkHolder {
    public ImageView cover;
    public TextView name;
    public TextView summary;

    public ShujiaWorkHolder() {
        super();
    }
}
