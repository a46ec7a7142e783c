/*
 * Binds ShujiaInfo items to text-only grid cells that show each item's name. Like the image
 * adapter, it keeps the caller's list, so the caller fills or clears that list and then calls
 * notifyDataSetChanged.
 */
package com.norrofen.shufadaquan.shujia;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrofen.shufadaquan.R;
import com.norrofen.shufadaquan.model.ShujiaInfo;

import java.util.List;

public class ShujiaTextAdapter extends BaseAdapter {
    private Context context;
    private List<ShujiaInfo> shujiaList;

    public ShujiaTextAdapter(Context context, List<ShujiaInfo> shujiaList) {
        this.context = context;
        this.shujiaList = shujiaList;
    }

    /**
     * Empties the shared list without notifying the grid.
     */
    public void clear() {
        shujiaList.clear();
    }

    @Override
    public int getCount() {
        return shujiaList.size();
    }

    @Override
    public Object getItem(int position) {
        return shujiaList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position returns id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null){
            // The context must be an Activity, because the cast takes the inflater from it; any
            // other Context throws ClassCastException here.
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.griditem_shujia, parent, false);
            holder = new ViewHolder();
            holder.shujia = convertView.findViewById(R.id.shujia);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ShujiaInfo shujiaInfo = shujiaList.get(position);
        holder.shujia.setText(shujiaInfo.getName());
        return convertView;
    }

    static class ViewHolder {
        TextView shujia;
    }
}
