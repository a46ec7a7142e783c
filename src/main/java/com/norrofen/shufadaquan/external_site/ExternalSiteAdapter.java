/*
 * Binds a list of linked sites to grid cells, each showing the site's icon loaded by Glide and the
 * site's name. The list is the same object the owning fragment fills, so clearing and refilling it
 * and then calling notifyDataSetChanged redraws the grid.
 */
package com.norrofen.shufadaquan.external_site;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.norrofen.shufadaquan.R;
import com.norrofen.shufadaquan.model.SiteInfo;

import java.util.List;

public class ExternalSiteAdapter extends BaseAdapter {
    private final Context context;
    private final List<SiteInfo> itemList;
    private final LayoutInflater inflater;

    static class ViewHolder {
        ImageView siteIcon;
        TextView siteName;
    }

    ExternalSiteAdapter(Context context, List<SiteInfo> itemList) {
        this.context = context;
        this.itemList = itemList;
        // The inflater is taken once here, so the context must be an AppCompatActivity or
        // construction throws ClassCastException.
        this.inflater = ((AppCompatActivity) context).getLayoutInflater();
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
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.griditem_external_site, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.siteIcon = convertView.findViewById(R.id.site_icon1);
            viewHolder.siteName = convertView.findViewById(R.id.site_name1);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The position must lie inside the list; an out-of-range value throws from List.get.
        final SiteInfo item = this.itemList.get(position);
        // Glide cancels any earlier load aimed at the same ImageView, so a recycled cell doesn't
        // end up showing a previous row's icon.
        Glide.with(this.context)
                .load(item.getIcon_url())
                .into(viewHolder.siteIcon);
        viewHolder.siteName.setText(item.getName());

        return convertView;
    }
}
