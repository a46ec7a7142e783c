/*
 * Two-line list adapter over search-history entries, built on the platform's simple_list_item_2
 * layout.
 */
package com.norrofen.shufadaquan.history;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/** Rows of the searched-characters list: the character, and below it when it was searched. */
public class HanziSearchHistoryAdapter extends ArrayAdapter<HanziSearchHistoryInfo> {

    public HanziSearchHistoryAdapter(Context context, List<HanziSearchHistoryInfo> list) {
        // text1 is passed as the field the superclass fills with toString; getView then overwrites
        // that text.
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass reuses convertView, and both lines are set on every call, so a recycled
        // row never shows stale text.
        View row = super.getView(position, convertView, parent);
        HanziSearchHistoryInfo item = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(item.getHanzi());
        ((TextView) row.findViewById(android.R.id.text2)).setText(item.getCtime());
        return row;
    }
}
