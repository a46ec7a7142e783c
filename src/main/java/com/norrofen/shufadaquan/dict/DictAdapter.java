/*
 * Feeds a grid with dictionary word entries, showing a thumbnail loaded through the shared
 * ImageManager and a caption cut from the description. It holds the caller's list directly, so
 * clear() and outside changes appear only after the grid is refreshed. Cells are recycled through
 * a ViewHolder kept in each view's tag.
 */
package com.norrofen.shufadaquan.dict;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrofen.shufadaquan.R;
import com.norrofen.shufadaquan.image.ImageManager;
import com.norrofen.shufadaquan.model.DictWordInfo;

import java.util.List;

public class DictAdapter extends BaseAdapter {
    final private Context context;
    final private List<DictWordInfo> itemList;

    public DictAdapter(Context context, List<DictWordInfo> images) {
        this.context = context;
        this.itemList = images;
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
        // Every position reports id 0, so ids can't tell items apart.
        return 0;
    }
    static class ViewHolder {
        ImageView imageView;
        TextView imageDesc;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A position outside the list gives null instead of an exception from List.get.
        if (position < 0 || position >= this.itemList.size()) {
            return null;
        }
        final DictWordInfo item = this.itemList.get(position);
        final ViewHolder viewHolder;
        if (convertView == null) {
            // The context must be an Activity because its inflater is reached by casting; any
            // other Context throws ClassCastException here.
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.griditem_dict, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.imageView = convertView.findViewById(R.id.image);
            viewHolder.imageDesc = convertView.findViewById(R.id.imageDesc);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            // Clear the recycled image before loading the new one
            viewHolder.imageView.setImageDrawable(null);
        }

        String wordImage = item.getThumbnailUrl();
        ImageManager.getInstance(context).display(wordImage, viewHolder.imageView);

        String desc = item.getDesc();
        String imageDesc;

        // Keeps the second field when the separator is present: "a · b · c" splits into three
        // parts and shows "b", trimmed. With no separator the whole description is shown. The
        // description must not be null.
        imageDesc = desc.contains(" \u00b7 ") ? desc.split(" \u00b7 ", -1)[1].trim() : desc;

        viewHolder.imageDesc.setText(imageDesc);
        viewHolder.imageDesc.setTextSize (TypedValue.COMPLEX_UNIT_SP, 14);

        return convertView;
    }

    /**
     * Empties the shared list in place without notifying the grid, so cells stay stale until
     * notifyDataSetChanged is called.
     */
    public void clear() {
        itemList.clear();
    }

}
