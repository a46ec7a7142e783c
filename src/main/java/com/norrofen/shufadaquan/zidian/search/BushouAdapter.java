/*
 * Feeds a list of bushou strings to grid cells inflated from griditem_bushou, with one TextView
 * per cell reused through a ViewHolder tag. The list is held by reference, so clear empties the
 * caller's list too.
 */
package com.norrofen.shufadaquan.zidian.search;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrofen.shufadaquan.R;

import java.util.List;

public class BushouAdapter extends BaseAdapter {

	private Context context;
	private List<String> bushouArray;

	public BushouAdapter(Context context, List<String> bushoulist) {
		this.context = context;
		this.bushouArray = bushoulist;
	}

	public void clear() {
		bushouArray.clear();
	}

	@Override
	public int getCount() {
		return bushouArray.size();
	}

	@Override
	public Object getItem(int position) {
		return bushouArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// The cast requires the context to be an Activity.
			LayoutInflater inflater = ((Activity) context)
					.getLayoutInflater();
			convertView = inflater.inflate(R.layout.griditem_bushou, parent,
					false);

			holder = new ViewHolder();
			holder.bushou = convertView.findViewById(R.id.bushou);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Recycled cells come back from getTag with their TextView already found, so only the text
		// is reset here.
		holder.bushou.setText(bushouArray.get(position));

		return convertView;
	}

	static class ViewHolder {
		TextView bushou;
	}

}
