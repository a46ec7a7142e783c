/*
 * Uses the platform's single-line row and replaces its text with the work's name, so GuozhanInfo
 * needs no toString of its own.
 */
package com.norrofen.shufadaquan.guozhan;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norrofen.shufadaquan.model.GuozhanInfo;

import java.util.List;

/** Cells of an exhibition subset's grid: the name of each work. */
public class GuozhanSubsetAdapter extends ArrayAdapter<GuozhanInfo> {

    public GuozhanSubsetAdapter(Context context, List<GuozhanInfo> list) {
        super(context, android.R.layout.simple_list_item_1, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass reuses convertView and fills in toString text first; the cast holds
        // because simple_list_item_1 is a bare TextView.
        TextView cell = (TextView) super.getView(position, convertView, parent);
        cell.setText(getItem(position).getName());
        return cell;
    }
}
