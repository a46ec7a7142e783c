/*
 * Turns a list of favorite character records into grid cells, each showing a remote image with the
 * character as its caption. getView reuses recycled cells through a ViewHolder kept in the view's
 * tag. It loads each image with Glide, adding a Referer request header, a cross-fade and a
 * placeholder.
 */
package com.norrofen.shufadaquan.favorite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.norrofen.shufadaquan.R;

import java.util.List;

public class HanziFavoriteImageAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Held by reference, not copied, so clear and any edits by the caller change what the grid
     * shows once it is notified.
     */
    private List<HanziFavoriteInfo> itemList;
    private boolean showDeleteButton;

    public HanziFavoriteImageAdapter(Context context, List<HanziFavoriteInfo> itemListArg) {
        this.context = context;
        itemList = itemListArg;
        inflater = LayoutInflater.from(context);
        showDeleteButton = false;
    }

    public void setShowDeleteSign() {
        showDeleteButton = true;
    }

    public void setHideDeleteSign() {
        showDeleteButton = false;
    }


    public void clear() {
        itemList.clear();
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when items are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HanziFavoriteImageAdapter.ViewHolder holder;
        // Child views are inflated and looked up only when no recycled cell is given; a recycled
        // cell returns its holder through getTag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.griditem_favorite_danzi, parent, false);
            holder = new HanziFavoriteImageAdapter.ViewHolder();
            holder.image = convertView.findViewById(R.id.image);
            holder.imageDesc = convertView.findViewById(R.id.image_desc);
            convertView.setTag(holder);
        } else {
            holder = (HanziFavoriteImageAdapter.ViewHolder) convertView.getTag();
        }
        HanziFavoriteInfo info = itemList.get(position);
        String url = info.getImageUrl();

        //添加http的header: Referer
        GlideUrl imageUrl = new GlideUrl(url, new LazyHeaders.Builder()
                .addHeader("Referer", "referer.example")
                .build());

        // Loading into a reused ImageView replaces its earlier Glide request, so a recycled cell
        // does not keep showing the image of a previous position.
        Glide.with(context)
                .load(imageUrl)
                .transition(DrawableTransitionOptions.withCrossFade())
                .placeholder(R.drawable.ic_empty)
                .into(holder.image);
        holder.imageDesc.setText(info.getHanzi());
        return convertView;
    }

    static class ViewHolder {
        ImageView image;
        TextView imageDesc;
    }
}
