/*
 * Supplies rows for a list built from MineItem entries and picks one of three layouts per item
 * from its type field. getItemViewType and getViewTypeCount tell the list which layout each row
 * uses, so a recycled view is only reused for a row of the same kind. getView then inflates or
 * reuses a view and binds the icon and title. The adapter keeps the caller's list rather than a
 * copy, so clear and outside changes show up once the list is refreshed.
 */
package com.norrofen.shufadaquan.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrofen.shufadaquan.R;

import app.mine.MineItem;

import java.util.ArrayList;

public class MineAdapter extends BaseAdapter {
    static class ViewHolder {
        ImageView itemIcon;
        TextView itemName;
    }
    private ArrayList<MineItem> itemsArray = new ArrayList<>();
    private LayoutInflater inflater;

    public MineAdapter(Context context, ArrayList<MineItem> itemNameArray) {
        itemsArray = itemNameArray;
        inflater = LayoutInflater.from(context);
    }

    public void clear() {
        itemsArray.clear();
    }

    @Override
    public int getCount() {
        return itemsArray.size();
    }

    @Override
    public MineItem getItem(int position) {
        return itemsArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        int type = itemsArray.get(position).type;
        // Maps type 1 to view type 0, type 2 to 1 and every other value to 2; results must stay
        // below the count of 3 returned above.
        return type == 1 ? 0 : (type == 2 ? 1 : 2);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final MineItem item = itemsArray.get(position);
        if(convertView == null){
            holder = new ViewHolder();
            if(item.type == 1) {
                convertView = inflater.inflate(R.layout.listitem_mine_single, parent, false);
            } else if (item.type == 2) {
                convertView = inflater.inflate(R.layout.listitem_mine_extendable, parent, false);
            }else {
                convertView = inflater.inflate(R.layout.listitem_mine_separator, parent, false);
            }
            holder.itemIcon = convertView.findViewById(R.id.item_icon);
            holder.itemName = convertView.findViewById(R.id.item_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Separator rows (type 3) get no icon or title.
        if (item.type != 3) {
            holder.itemIcon.setImageResource(item.iconRes);
            holder.itemName.setText(item.titleRes);
        }

        return convertView;
    }
}
