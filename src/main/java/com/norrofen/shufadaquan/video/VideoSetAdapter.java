/*
 * Binds a list of VideoSetInfo items to rows inflated from listitem_videoset. Each row shows the
 * set's name and a one-line description built from its author and video count. The adapter keeps
 * the caller's list by reference, so clear and any outside edits change what getCount and getView
 * see. Rows are reused through a ViewHolder stored in the view's tag.
 */
package com.norrofen.shufadaquan.video;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrofen.shufadaquan.R;
import com.norrofen.shufadaquan.model.VideoSetInfo;
import com.norrofen.shufadaquan.utilities.StringUtils;

import java.util.List;

public class VideoSetAdapter extends BaseAdapter {

	private Context context;
	private List<VideoSetInfo> itemList;

	public VideoSetAdapter(Context context, List<VideoSetInfo> itemList) {
		this.context = context;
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
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// The context must be an Activity, because its layout inflater is taken through a
			// cast.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			convertView = inflater.inflate(R.layout.listitem_videoset, parent, false);

			holder = new ViewHolder();
			holder.setName = convertView.findViewById(R.id.set_name);
			holder.setDesc = convertView.findViewById(R.id.set_desc);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		VideoSetInfo s = itemList.get(position);
		holder.setName.setText(s.name());
		String author = s.author();
		if (TextUtils.isEmpty(author)) {
			author = context.getString(R.string.unknown);
		}
		// For an empty author and a count of 12, the description reads: the unknown string, then
		// the slash string, then "12 " followed by the ji string.
		String videoCount = String.valueOf(s.videoCount()) + " " + context.getString(R.string.ji);
		String setDesc = author + context.getString(R.string.slash) + videoCount;
		holder.setDesc.setText(setDesc);
		return convertView;
	}

	static class ViewHolder {
		TextView setName;
		TextView setDesc;
	}

}
