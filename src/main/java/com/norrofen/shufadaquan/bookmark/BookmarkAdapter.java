/*
 * Turns a list of BookmarkInfo entries into list-view rows, each showing the lanrotia text, a page
 * label, the bookmark date and its time as hour:minute. getView inflates listitem_bookmark only
 * when no recycled row is offered and caches its four TextViews in a ViewHolder stored as the
 * row's tag, then fills them from the entry at that position. The adapter keeps the caller's list
 * object itself, so clear() empties that same list and does not notify the view.
 */
package com.norrofen.shufadaquan.bookmark;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrofen.shufadaquan.R;

import java.util.List;

class BookmarkAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private Context context;
    private List<BookmarkInfo> itemList;

    BookmarkAdapter(Context context, List<BookmarkInfo> itemList) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.itemList = itemList;
    }

    public void clear() {
        itemList.clear();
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
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.listitem_bookmark, parent, false);
            holder = new ViewHolder();
            holder.lanrotia = convertView.findViewById(R.id.lanrotia);
            holder.pageInfo = convertView.findViewById(R.id.page_info);
            holder.date = convertView.findViewById(R.id.bookmark_date);
            holder.time = convertView.findViewById(R.id.bookmark_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BookmarkInfo bookmarkInfo = itemList.get(position);
        String lanrotia = bookmarkInfo.getLanrotia();
        holder.lanrotia.setText(lanrotia);
        // The denominator is fixed at 10, so page index 3 shows as "3/10" whatever the bookmark's
        // real page count is.
        String pageInfo = bookmarkInfo.getPageIndex() + "/" + String.valueOf(10);
        holder.pageInfo.setText(pageInfo);

        // create time is "date time"; show the date and the time without seconds
        String createTime = bookmarkInfo.getCreateTime();
        // If createTime has no space, the array has one element and reading the time part below
        // throws ArrayIndexOutOfBoundsException.
        String[] datetime = createTime.split(" ");
        String date = datetime[0];
        holder.date.setText(date);
        String time = datetime[1];
        // Cuts at the last colon, so "14:05:33" becomes "14:05"; a time with no colon gives index
        // -1 and substring throws.
        String hourMinute = time.substring(0, time.lastIndexOf(":"));

        holder.time.setText(hourMinute);
        return convertView;
    }

    private class ViewHolder {
        TextView lanrotia;
        TextView pageInfo;
        TextView date;
        TextView time;
    }
}
