/*
 * RecyclerView holder for a grid item with an image, a caption and an icon. Its fields start null
 * and must be assigned after construction.
 */
package lanrotia;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class LanrotiaViewHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;
    public TextView textView;
    public ImageView iconView;

    public LanrotiaViewHolder(View itemView) {
        super(itemView);
    }
}
