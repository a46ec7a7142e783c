/*
 * Feeds a RecyclerView in one of two modes fixed by which constructor is used. Mode 0 binds
 * ShujiaInfo entries into image-and-caption cells, and mode 1 binds LanrotiaPageNumberItem entries
 * into single text rows. onCreateViewHolder builds the holder for the mode, and onBindViewHolder
 * fills it from the item at the position. onViewRecycled and onDetachedFromRecyclerView release
 * per-mode resources. The list passed in is the one kept, so callers add to it and then notify the
 * adapter.
 */
package app.calligraphy.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import lanrotia.PageNumberViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.norrofen.shufadaquan.model.LanrotiaPageNumberItem;
import com.norrofen.shufadaquan.model.ShujiaInfo;
import com.norrofen.shufazidian.R;

import config.AdConfig;

import java.util.ArrayList;
import java.util.List;

import callbacks.FragmentCallback;

import urls.ResourceUrls;

import android.text.TextUtils;

// mode 0: grid of calligraphers; mode 1: list of page numbers
public final class ContentAdapter extends RecyclerView.Adapter {
    /**
     * Holds whatever the constructor received: the AdConfig in mode 0, or a LayoutInflater in mode
     * 1. Only mode 1 casts it, in onCreateViewHolder.
     */
    public final Object inflater;
    public final List items;
    public final int mode;
    /**
     * Static, so one value is shared by every instance; a mode 1 adapter sets it to null when it
     * is detached from its RecyclerView.
     */
    public static FragmentCallback cache;

    public ContentAdapter(ArrayList items, AdConfig adConfig) {
        super();
        this.mode = 0;
        this.items = items;
        this.inflater = adConfig;
    }

    public ContentAdapter(FragmentActivity context, ArrayList items) {
        super();
        this.mode = 1;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getItemCount() {
        switch(this.mode) {
            case 0:
                return this.items.size();
            default:
                return ((ArrayList)this.items).size();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch(this.mode) {
            case 0:
                GridItemViewHolder itemHolder = (GridItemViewHolder)holder;
                ShujiaInfo info = (ShujiaInfo)this.items.get(position);
                ImageView image = itemHolder.image;
                // Clearing first stops a recycled cell from showing its previous image while the
                // new one loads or when the URL turns out empty.
                image.setImageDrawable(null);
                // The path is built from the entry id, so id 42 gives "sj/h/42.jpg", and
                // resolveUrl turns it into the address to load. An empty result falls back to a
                // bundled drawable.
                String url = ResourceUrls.resolveUrl("sj/h/" + info.getId() + ".jpg");
                if(TextUtils.isEmpty(url)) {
                    image.setImageResource(R.drawable.sleeping256);
                }
                else {
                    // Glide.with(View) ties the load to the fragment hosting the image, or else to
                    // its activity, and off the main thread to the application context.
                    RequestManager requestManager = Glide.with(image);
                    requestManager.load(url).placeholder(R.drawable.ic_empty).into(image);
                }
                itemHolder.imageDesc.setText(info.getName());
                return;
            default:
                PageNumberViewHolder pageHolder = (PageNumberViewHolder)holder;
                LanrotiaPageNumberItem item = (LanrotiaPageNumberItem)((ArrayList)this.items).get(position);
                TextView pageNumberView = pageHolder.pageNumberView;
                // underline the page number
                pageNumberView.setPaintFlags(pageNumberView.getPaintFlags() | 8);
                pageHolder.pageNumberView.setText(item.getPageNumber());
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch(this.mode) {
            case 0:
                View gridView = LayoutInflater.from(parent.getContext()).inflate(R.layout.griditem_dict, parent, false);
                return new GridItemViewHolder(this, gridView);
            default:
                // Only valid in mode 1, where the constructor stored a LayoutInflater in this
                // field.
                View pageView = ((LayoutInflater)this.inflater).inflate(R.layout.recycleritem_lanrotia_page_index, parent, false);
                PageNumberViewHolder pageNumberViewHolder = new PageNumberViewHolder(pageView);
                // The holder itself handles clicks on the whole row. pageNumberView is assigned
                // here rather than by the holder, and onBindViewHolder relies on it.
                pageView.setOnClickListener(pageNumberViewHolder);
                pageNumberViewHolder.pageNumberView = pageView.findViewById(R.id.page_index);
                return pageNumberViewHolder;
        }
    }

    @Override  // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        switch(this.mode) {
            case 1:
                super.onDetachedFromRecyclerView(recyclerView);
                ContentAdapter.cache = null;
                return;
            default:
                super.onDetachedFromRecyclerView(recyclerView);
                return;
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        switch(this.mode) {
            case 0:
                GridItemViewHolder itemHolder = (GridItemViewHolder)holder;
                RequestManager requestManager = Glide.with(itemHolder.image.getContext().getApplicationContext());
                ImageView image = itemHolder.image;
                // Clearing cancels any load still pending for this ImageView, so a late result
                // cannot land in the cell after it is rebound to another entry.
                requestManager.clear(image);
                super.onViewRecycled(itemHolder);
                return;
            default:
                super.onViewRecycled(holder);
        }
    }
}
