/*
 * Builds rows for the more-apps list from a MoreAppInfo list that the owning fragment keeps and
 * fills later. getView inflates a row once and caches its child views in a ViewHolder stored as
 * the view's tag. On every call it rebinds the name, version, short description, size and icon, so
 * a recycled row always shows its current item.
 */
package com.norrofen.shufadaquan.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norrofen.shufadaquan.R;
import com.norrofen.shufadaquan.image.ImageManager;
import com.norrofen.shufadaquan.model.MoreAppInfo;

import java.text.DecimalFormat;
import java.util.List;

public class MoreAppAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;

    private List<MoreAppInfo> itemList;

    public MoreAppAdapter(Context context, List<MoreAppInfo> itemList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.itemList = itemList;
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_more, parent, false);
            holder = new ViewHolder();
            holder.imageView = convertView.findViewById(R.id.more_image_view);
            holder.progressBar = convertView.findViewById(R.id.more_image_loading);
            holder.appName = convertView.findViewById(R.id.more_app_name);
            holder.appVersion = convertView.findViewById(R.id.more_app_version);
            holder.simpleDesc = convertView.findViewById(R.id.more_simple_desc);
            holder.appSize = convertView.findViewById(R.id.more_app_size);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MoreAppInfo item = itemList.get(position);
        holder.appName.setText(item.getName());
        // The version text is the stored string prefixed with "v ", e.g. "1.2" becomes "v 1.2".
        String version = "v " + item.getVersion();
        holder.appVersion.setText(version);
        holder.simpleDesc.setText(item.getSimple_desc());
        // The float cast keeps the fraction, which integer division would drop: 1536 gives 1.5 and
        // "1.5M", while 500 gives about 0.49 and rounds to "0.5M" under the one-decimal pattern.
        String size = new DecimalFormat("0.0").format(((float)item.getSize())/1024) + "M";
        holder.appSize.setText(size);
        // The icon URL and target view go to ImageManager on every bind, so a reused view is
        // pointed at the new row's icon.
        ImageManager.getInstance(context).display(item.getIcon_url(), holder.imageView);

        return convertView;
    }

    static class ViewHolder {
        ImageView imageView;
        ProgressBar progressBar;
        TextView appName;
        TextView appVersion;
        TextView simpleDesc;
        TextView appSize;
    }
}
