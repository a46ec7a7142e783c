/*
 * Shows search results as a RecyclerView list of items, each with a text caption and an image that
 * Glide loads from a URL. onCreateViewHolder inflates one row layout and MyViewholder caches its
 * views. onBindViewHolder fills a cached row from the HanziInfo at that position. Row clicks go to
 * one static MyClickListener, which setOnItemClickListener sets and onDetachedFromRecyclerView
 * clears, so every adapter instance shares it.
 */
package com.norrofen.shufadaquan.zidian.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.norrofen.shufadaquan.R;
import com.norrofen.shufadaquan.zidian.HanziInfo;

import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.MyViewholder> {

    private Context context;
    private  LayoutInflater inflater;
    private List<HanziInfo> itemList;
    /**
     * Static, so the most recent setOnItemClickListener call on any instance decides which
     * listener handles clicks for all instances.
     */
    private static MyClickListener listener;

    public SearchResultAdapter(Context context, List<HanziInfo> itemList){
        this.context = context;
        this.itemList = itemList;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Empties the same list object that was passed to the constructor, so the caller sees it
     * emptied too; no change notification is sent from here.
     */
    public void clear(){
        itemList.clear();
    }

    @Override
    public SearchResultAdapter.MyViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.griditem_search, parent, false);
        MyViewholder viewHolder = new MyViewholder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewholder holder, int position) {
        HanziInfo item = itemList.get(position);
        String shujia = item.getShujia();
        holder.imageDesc.setText(shujia);

        // Every image request carries a Referer header, and the ic_empty drawable shows until
        // Glide has the image.
        GlideUrl glideUrl = new GlideUrl(item.getImgUrl(),
                new LazyHeaders.Builder().addHeader("Referer", "app-referer.example").build());
        Glide.with(context)
                .load(glideUrl)
                .placeholder(R.drawable.ic_empty)
                .into(holder.image);
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Looks up the row's views once, so rebinding a recycled row needs no findViewById calls.
     */
    static class MyViewholder extends RecyclerView.ViewHolder{
        private ImageView image;
        private TextView imageDesc;
        private ProgressBar spinner;

        public MyViewholder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            imageDesc = itemView.findViewById(R.id.imageDesc);
            spinner = itemView.findViewById(R.id.spinner);
            itemView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // getAdapterPosition gives the row's current position at click time,
                            // not the position it was bound at; a listener must already be set.
                            listener.onItemClick(getAdapterPosition(), v);
                        }
                    }
            );
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Drops the static reference once the adapter leaves its RecyclerView.
        listener = null;
    }

    public interface MyClickListener{
        void onItemClick(int position, View v);
    }

    public void setOnItemClickListener(MyClickListener listener){
        SearchResultAdapter.listener = listener;
    }
}
