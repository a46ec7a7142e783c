/*
 * Puts a list of strings into grid cells, one TextView per item, and reuses recycled cells through
 * a ViewHolder kept in the view's tag. GuozhanFragment builds one for the sub-exhibition list of
 * the open button.
 */
package com.norrofen.shufadaquan.guozhan;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrofen.shufadaquan.R;

import java.util.List;

public class GuozhanSetAdapter extends BaseAdapter {
    private Context context;
    private List<String> bushouArray;
    private boolean switchFlag = false;

    public GuozhanSetAdapter(Context c, List<String> array) {
        this.context = c;
        this.bushouArray = array;
    }

    public void switchTypeFace() {
        switchFlag = !switchFlag;
    }

    @Override
    public int getCount() {
        return bushouArray.size();
    }

    @Override
    public Object getItem(int position) {
        return bushouArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GuozhanSetAdapter.ViewHolder holder;
        if (convertView == null) {
            // Casts the context to Activity to reach its inflater, so the adapter must be built
            // with an Activity, as GuozhanFragment does with getActivity().
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.griditem_guozhan_set, parent, false);
            holder = new GuozhanSetAdapter.ViewHolder();
            holder.subSet = convertView.findViewById(R.id.subset);

            convertView.setTag(holder);
        } else {
            holder = (GuozhanSetAdapter.ViewHolder) convertView.getTag();
        }

        // The text is set again on every call, because a recycled cell still holds the string of
        // its previous position.
        holder.subSet.setText(bushouArray.get(position));
        return convertView;
    }

    static class ViewHolder {
        TextView subSet;
    }
}
