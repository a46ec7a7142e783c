/*
 * Holds one grid cell's image and caption views, looked up once at creation so that binding does
 * not search the layout again, and keeps the adapter that created it.
 */
package app.calligraphy.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.ClickRouter;

import com.norrofen.shufazidian.R;

public final class GridItemViewHolder extends RecyclerView.ViewHolder {
    public final ContentAdapter adapter;
    public final ImageView image;
    public final TextView imageDesc;

    public GridItemViewHolder(ContentAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.image = itemView.findViewById(R.id.image);
        this.imageDesc = itemView.findViewById(R.id.imageDesc);
        itemView.setOnClickListener(new ClickRouter(this, 14));
    }
}
