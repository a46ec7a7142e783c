/*
 * Shows the page number of each LanrotiaPageNumberItem as underlined text in a RecyclerView. A tap
 * goes from the view holder to one listener kept in a static field, so setOnItemClickListner must
 * be called before any item is tapped; that listener is shared by every instance of the adapter
 * and is cleared when an adapter is detached from its RecyclerView.
 */
package com.norrofen.shufadaquan.lanrotia;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrofen.shufadaquan.R;
import com.norrofen.shufadaquan.model.LanrotiaPageNumberItem;

import java.util.List;

public class LanrotiaPageIndexAdapter extends
        RecyclerView.Adapter<LanrotiaPageIndexAdapter.MyViewHolder> {

    /**
     * Static so the static MyViewHolder can reach it; the most recent setOnItemClickListner call
     * wins across all instances.
     */
    private static MyClickListener clickListener;

    private LayoutInflater inflater;
    private List<LanrotiaPageNumberItem> pageIndicesList;

    LanrotiaPageIndexAdapter(Context context,
                           List<LanrotiaPageNumberItem> pageIndices) {
        this.pageIndicesList = pageIndices;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.recycleritem_lanrotia_page_index,
                parent, false);
        MyViewHolder vh = new MyViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final LanrotiaPageNumberItem item = pageIndicesList.get(position);

        // OR-ing adds the underline while keeping existing flags; repeating it on a recycled view
        // changes nothing.
        holder.textView.setPaintFlags(holder.textView.getPaintFlags()
                | Paint.UNDERLINE_TEXT_FLAG);
        holder.textView.setText(item.getPageNumber());
    }

    @Override
    public int getItemCount() {
        return pageIndicesList.size();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        clickListener = null;
    }

    public interface MyClickListener {
        public void onItemClick(int position, View v);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        public TextView textView;

        MyViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            textView = itemView.findViewById(R.id.page_index);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) during a layout update; the
            // value is passed on unchanged.
            clickListener.onItemClick(getAdapterPosition(), view);
        }
    }

    public void setOnItemClickListner(MyClickListener clickListner) {
        LanrotiaPageIndexAdapter.clickListener = clickListner;
    }
}
