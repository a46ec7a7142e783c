/*
 * Fills a grid with one text cell per string in a list supplied by the caller, and reuses inflated
 * cells through a holder stored in each view's tag so each cell view looks up its TextView only
 * once.
 */
package com.norrofen.shufadaquan.zidian.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrofen.shufadaquan.R;

import java.util.List;

public class BushouHanziAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Kept by reference to the caller's list, so clear() and any outside change to that list both
	 * change what the grid shows.
	 */
	private List<String> hanziArray; // adapter里面含有汉字array对象

	// Constructor
	public BushouHanziAdapter(Context context, List<String> hanziArray) {
		this.hanziArray = hanziArray;
		this.inflater = LayoutInflater.from(context);
	}

	// 清空数据
	public void clear() {
		// Empties the caller's own list. No change notification is sent from here.
		hanziArray.clear();
	}

	@Override
	public int getCount() {
		return hanziArray.size();
	}

	@Override
	public Object getItem(int position) {
		return hanziArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every position reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means there is no cell to recycle. The layout is inflated against
		// parent with attachToRoot false, so the grid attaches it itself.
		if (convertView == null) {
			// Inflate griditem_hanzi_in_singlebushou.xml file for each row
			convertView = inflater.inflate(R.layout.griditem_hanzi_in_singlebushou,
					parent, false);
			holder = new ViewHolder();
			holder.hanzi = convertView.findViewById(R.id.hanzi_textview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.hanzi.setText(hanziArray.get(position));
		
		return convertView;
	}
	
	/**
	 * Caches the cell's TextView so recycled views skip findViewById.
	 */
	static class ViewHolder {
		TextView hanzi;
	}

}
