/*
 * Binds a list of ShulunInfo items to list rows, inflating listitem_shulun and filling its title
 * and shujia text views from each item. The adapter reads and clears the caller's list itself, not
 * a copy, so the list's owner and the adapter always see the same contents, and
 * notifyDataSetChanged is needed after any change for the rows to redraw.
 */
package com.norrofen.shufadaquan.shulun;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrofen.shufadaquan.R;
import com.norrofen.shufadaquan.model.ShulunInfo;

import java.util.List;

public class ShulunAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference: clear() empties the caller's list in place and does not notify observers.
     */
    private List<ShulunInfo> shulunItemList;

    private class ViewHolder {
        TextView title;
        TextView shujia;
    }

    public ShulunAdapter(Context context, List<ShulunInfo> shulunItemList) {
        this.context = context;
        this.shulunItemList = shulunItemList;
        inflater = LayoutInflater.from(this.context);
    }

    public void clear() {
        shulunItemList.clear();
    }

    @Override
    public int getCount() {
        return shulunItemList.size();
    }

    @Override
    public Object getItem(int i) {
        return shulunItemList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder in its tag, so inflation and the
        // findViewById lookups run only once per created view.
        if (view == null) {
            // Create a new view into the list.
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.listitem_shulun, viewGroup, false);
            viewHolder.title = view.findViewById(R.id.shulun_title);
            viewHolder.shujia = view.findViewById(R.id.shulun_shujia);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        ShulunInfo shulunItem = shulunItemList.get(i);
        viewHolder.title.setText(shulunItem.getTitle());
        viewHolder.shujia.setText(shulunItem.getShujia());
        return view;
    }
}
