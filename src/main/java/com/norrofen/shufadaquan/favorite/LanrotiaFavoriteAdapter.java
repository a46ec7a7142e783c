/*
 * Adapter that shows LanrotiaFavoriteInfo rows from a list it keeps by reference, so clear()
 * empties the caller's list. getView() inflates listitem_favorite_lanrotia only when no recycled
 * view is offered, and caches the row's four TextViews in a ViewHolder tag. Each row shows the
 * lanrotia name, a summary and the date and time split out of ctime.
 */
package com.norrofen.shufadaquan.favorite;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrofen.shufadaquan.R;

import java.util.List;

public class LanrotiaFavoriteAdapter extends BaseAdapter {
    private Context context;
    private List<LanrotiaFavoriteInfo> lanrotiaFavoriteInfoList;

    /**
     * c must be an Activity, because getView() casts it to get the layout inflater.
     */
    public LanrotiaFavoriteAdapter(Context c, List<LanrotiaFavoriteInfo> lanrotiaFavoriteInfoList) {
        this.context = c;
        this.lanrotiaFavoriteInfoList = lanrotiaFavoriteInfoList;

    }

    /**
     * Does not call notifyDataSetChanged(); the caller must do that after refilling the list.
     */
    public void clear() {
        lanrotiaFavoriteInfoList.clear();
    }

    public int getCount() {
        return lanrotiaFavoriteInfoList.size();
    }

    public Object getItem(int position) {
        return lanrotiaFavoriteInfoList.get(position);
    }

    /**
     * The id is just the row position, so it does not follow an item when the list changes.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled convertView already carries its ViewHolder, so findViewById runs only for
        // newly inflated rows.
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(R.layout.listitem_favorite_lanrotia, parent, false);

            holder = new ViewHolder();
            holder.lanrotia = convertView.findViewById(R.id.lanrotia);
            holder.summary = convertView.findViewById(R.id.summary);
            holder.date = convertView.findViewById(R.id.favorite_date);
            holder.time = convertView.findViewById(R.id.favorite_time);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        LanrotiaFavoriteInfo lanrotiaFavoriteInfo = lanrotiaFavoriteInfoList.get(position);
        holder.lanrotia.setText(lanrotiaFavoriteInfo.getLanrotia());
        // For example, "X", "Y" and 12 give the summary "X/Y/12".
        String summary = lanrotiaFavoriteInfo.getShujiaOrChaodai() + "/" + lanrotiaFavoriteInfo.getShuti() + "/" + String.valueOf(lanrotiaFavoriteInfo.getPageCount());
        holder.summary.setText(summary);

        String creationTimestamp = lanrotiaFavoriteInfo.getCtime();
        // ctime must contain a space followed by a part with a colon. For example, "d 12:34:56"
        // gives date "d" and time "12:34", because the seconds after the last colon are cut off.
        // Without a space, timeParts[1] throws; without a colon, substring(0, -1) throws.
        String[] timeParts = creationTimestamp.split(" ");
        String date = timeParts[0];
        holder.date.setText(date);

        String timeAll = timeParts[1];
        int lastIndex = timeAll.lastIndexOf(":");
        String time = timeAll.substring(0, lastIndex);
        holder.time.setText(time);

        return convertView;
    }

    /**
     * Holds the row's views so that recycled rows skip the lookups.
     */
    private static class ViewHolder {
        TextView lanrotia;
        TextView summary;
        TextView date;
        TextView time;
    }
}
