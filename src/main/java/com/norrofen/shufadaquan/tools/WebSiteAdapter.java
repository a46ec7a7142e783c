/*
 * Fills griditem_tools cells with a site icon and name taken from each SiteInfo in the caller's
 * list. Cells are recycled through a ViewHolder kept in the view's tag. Glide loads each icon
 * asynchronously with an extra Referer header and shows ic_empty until the load finishes or when
 * the item has no icon URL.
 */
package com.norrofen.shufadaquan.tools;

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
import com.norrofen.shufadaquan.R;
import com.norrofen.shufadaquan.model.SiteInfo;

import java.util.List;

public class WebSiteAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference: clear() empties the caller's list and leaves notifying the view to the
     * caller.
     */
    private List<SiteInfo> webSiteItemInfos;

    private class ViewHolder {
        private ImageView icon;
        private TextView name;
    }

    /**
     * Package-private, so only classes in the tools package can create this adapter.
     */
    WebSiteAdapter(Context context, List<SiteInfo> webSiteItemInfos) {
        this.webSiteItemInfos = webSiteItemInfos;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    public void clear() {
        webSiteItemInfos.clear();
    }

    @Override
    public int getCount() {
        return webSiteItemInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return webSiteItemInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Only a newly created cell needs inflation and child lookups; a recycled cell reuses the
        // holder stored in its tag.
        if (view == null) {
            // Create a new view into the list.
            view = inflater.inflate(R.layout.griditem_tools, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.icon = view.findViewById(R.id.tool_icon);
            viewHolder.name = view.findViewById(R.id.tool_name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        SiteInfo webSiteInfo = webSiteItemInfos.get(i);
        String iconUrl = webSiteInfo.getIcon_url();
        // With a null URL the icon view is reset to the placeholder.
        if (iconUrl != null) {
            // GlideUrl wraps the address so that the extra header is sent with the image request.
            GlideUrl glideUrl = new GlideUrl(iconUrl,
                    new LazyHeaders.Builder().addHeader("Referer","icons.example").build());
            Glide.with(context).load(glideUrl).placeholder(R.drawable.ic_empty).into(viewHolder.icon);
        } else {
            // Loading null still goes through Glide, which replaces any request still pending on
            // this recycled view, so an earlier row's icon cannot land in this cell.
            Glide.with(context).load((String) null).placeholder(R.drawable.ic_empty).into(viewHolder.icon);
        }
        viewHolder.name.setText(webSiteInfo.getName());
        return view;
    }
}
