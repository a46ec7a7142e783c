/*
 * Binds a list of ShujiaInfo items to grid cells, each showing a remote image with the item's name
 * below it. The adapter keeps a reference to the caller's list. Whoever created it adds or clears
 * items in that list and then calls notifyDataSetChanged, and getView reads the list at each
 * position and loads the image through Glide.
 */
package com.norrofen.shufadaquan.shujia;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import urls.ResourceUrls;
import com.norrofen.shufadaquan.R;
import com.norrofen.shufadaquan.model.ShujiaInfo;
import com.norrofen.shufadaquan.utilities.StringUtils;

import java.util.List;

public class ShujiaImageGridAdapter extends BaseAdapter {

    private List<ShujiaInfo> itemList;
    private LayoutInflater inflater;
    private Context context;

    ShujiaImageGridAdapter(Context context, List<ShujiaInfo> itemList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.itemList = itemList;
    }

    /**
     * Empties the shared list but doesn't notify the grid, so the caller has to call
     * notifyDataSetChanged.
     */
    public void clear() {
        itemList.clear();
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int i) {
        return itemList.get(i);
    }

    /**
     * Every position reports id 0, so item ids can't tell cells apart.
     */
    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        View view = convertView;
        final ViewHolder holder;
        ShujiaInfo item = itemList.get(i);

        if (convertView == null) {
            view = inflater.inflate(R.layout.griditem_shujia_image, parent, false);
            holder = new ViewHolder();
            holder.imageView = view.findViewById(R.id.image);
            holder.imageDesc = view.findViewById(R.id.imageDesc);
            view.setTag(holder);
        } else {
            // A recycled cell still shows the previous item's image, so it is cleared before the
            // new load begins.
            holder = (ViewHolder)view.getTag();
            holder.imageView.setImageDrawable(null);
        }

        // For an item with id 42 the path is sj/h/42.jpg, which ResourceUrls turns into the
        // address to load.
        String url = ResourceUrls.resolveUrl("sj/h/" + item.getId() + ".jpg");

        // TextUtils.isEmpty is true for both null and an empty string, so either case falls back
        // to the bundled image.
        if (!TextUtils.isEmpty(url)) {
                Glide.with(context)
                        .load(url)
                        .placeholder(R.drawable.ic_empty)
                        .into(holder.imageView);
        }
        else {
            Glide.with(context)
                    .load(R.drawable.sleeping256)
                    .placeholder(R.drawable.ic_empty)
                    .into(holder.imageView);
        }

        String shujiaInfo = item.getName();
        holder.imageDesc.setText(shujiaInfo);
        holder.imageDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return view;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView imageDesc;
    }
}
