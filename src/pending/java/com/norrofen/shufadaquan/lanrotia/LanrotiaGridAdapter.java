/*
 * Adapter for a GridView whose cells each show a LanrotiaInfo's cover and name. The cover address
 * is built from the item's id and loaded with Glide. Cells are recycled through a ViewHolder kept
 * in the view's tag, and the context must be an Activity because getView inflates through it.
 */
package com.norrofen.shufadaquan.lanrotia;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norrofen.shufadaquan.Aliyun.AOSS;
import com.norrofen.shufadaquan.R;
import com.norrofen.shufadaquan.common.MyGlideUrl;
import com.norrofen.shufadaquan.model.LanrotiaInfo;
import com.norrofen.shufadaquan.utilities.StringUtils;

import java.util.List;

/**
 * Grid of cover image plus name for each LanrotiaInfo. The list is held by reference, so the
 * caller's list and this adapter change together.
 */
public class LanrotiaGridAdapter extends BaseAdapter {
    private List<LanrotiaInfo> lanrotiaInfoList;

    private Context context;

    LanrotiaGridAdapter(Context context, List<LanrotiaInfo> items) {
        this.context = context;
        lanrotiaInfoList = items;
    }

    /**
     * Empties the shared list without notifying observers; the caller calls notifyDataSetChanged
     * after refilling it.
     */
    public void clear() {
        lanrotiaInfoList.clear();
    }

    @Override
    public int getCount() {
        return lanrotiaInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return lanrotiaInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final LanrotiaInfo info = lanrotiaInfoList.get(position);

        ViewHolder holder;
        // A new cell is inflated once and its two child views are cached in the tag. A recycled
        // cell reuses them and has its old image cleared, so the previous cover does not show
        // while the new one loads.
        if (convertView == null) {
            convertView = ((Activity) context).getLayoutInflater().inflate(
                    R.layout.griditem_lanrotia, parent, false);

            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.image);
            holder.imageDesc = (TextView) convertView
                    .findViewById(R.id.imageDesc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.imageView.setImageDrawable(null);
        }

        String id = info.getId();
        String url = AOSS.getLanrotiaCoverImageUrl(id);
        // If no cover URL is built from the id, the app icon is loaded instead; both paths show
        // ic_empty until loading ends.
        if (!StringUtils.nullOrEmpty(url)) {
            Glide.with(context)
                    .load(new MyGlideUrl(url))
                    .placeholder(R.drawable.ic_empty)
                    .into(holder.imageView);
        } else {
            Glide.with(context)
                    .load(R.drawable.app_icon)
                    .placeholder(R.drawable.ic_empty)
                    .into(holder.imageView);
        }

        String imageDesc = info.getName();
        holder.imageDesc.setText(imageDesc);
        // Size is set to 14 sp on every bind.
        holder.imageDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        return convertView;
    }

    static class ViewHolder {
        TextView imageDesc;
        ImageView imageView;
    }
}
