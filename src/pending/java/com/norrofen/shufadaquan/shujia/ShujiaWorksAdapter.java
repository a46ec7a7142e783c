/*
 * Binds a list of LanrotiaInfo works to list rows showing a cover image, the work's name and a
 * summary of its detail and page count. The adapter keeps the caller's list, so the caller fills
 * or clears that list and calls notifyDataSetChanged. getView reuses row views through a
 * ViewHolder kept in the view's tag and loads covers with Glide.
 */
package com.norrofen.shufadaquan.shujia;

import android.content.Context;
import android.view.LayoutInflater;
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

public class ShujiaWorksAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<LanrotiaInfo> lanrotiaInfoList;

    /**
     * Package-private, so only classes in this package can create it.
     */
    ShujiaWorksAdapter(Context context, List<LanrotiaInfo> lanrotiaInfoList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.lanrotiaInfoList = lanrotiaInfoList;
    }

    @Override
    public int getCount() {
        return lanrotiaInfoList.size();
    }

    @Override
    public Object getItem(int i) {
        return lanrotiaInfoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every position reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null){
            convertView = inflater.inflate(R.layout.listitem_shujiaworks, parent, false);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.lanrotia_cover);
            holder.lanrotia = (TextView) convertView.findViewById(R.id.lanrotia);
            holder.summary = (TextView)convertView.findViewById(R.id.summary);
            holder.viewCount = (TextView)convertView.findViewById(R.id.view_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        LanrotiaInfo lanrotiaInfo = lanrotiaInfoList.get(i);
        // The cover address comes from AOSS by the work's id and is loaded through MyGlideUrl.
        String url = AOSS.getLanrotiaCoverImageUrl(lanrotiaInfo.getId());

        // When StringUtils.nullOrEmpty accepts the address, the bundled sleeping256 image is shown
        // instead, with no placeholder.
        if (!StringUtils.nullOrEmpty(url)) {
            Glide.with(context)
                    .load(new MyGlideUrl(url))
                    .placeholder(R.drawable.ic_empty)
                    .into(holder.imageView);
        }
        else {
            Glide.with(context)
                    .load(R.drawable.sleeping256)
                    .into(holder.imageView);
        }

        String lanrotia = lanrotiaInfo.getName();
        holder.lanrotia.setText(lanrotia);
        String shutiDetail = lanrotiaInfo.getShuti_detail();
        String pageCount = String.valueOf(lanrotiaInfo.getPage_count());
        // Example: a detail of X and a page count of 12 give X, the slash string, 12 and the
        // page_literal string, joined in that order.
        String summaryText = shutiDetail + context.getString(R.string.slash) + pageCount + context.getString(R.string.page_literal);
        holder.summary.setText(summaryText);

        return convertView;
    }

    public void clear() {
        // Empties the shared list without notifying the list view.
        lanrotiaInfoList.clear();
    }

    private class ViewHolder {
        ImageView imageView;
        TextView lanrotia;
        TextView summary;
        TextView viewCount;
    }
}
