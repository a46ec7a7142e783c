/*
 * RecyclerView row holder whose image and label fields start null and are set by callers after
 * construction.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ImageViewHolder extends RecyclerView.ViewHolder {
    public ImageView image;
    public TextView label;

    public ImageViewHolder(View itemView) {
        super(itemView);
    }
}
