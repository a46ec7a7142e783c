/*
 * Backs two list screens with one BaseAdapter chosen by kind: kind 0 shows favorite lanrotia rows
 * built from ItemInfo, and kind 1 shows MineItem menu rows in three layouts. The constructor
 * stores either the Context (kind 0) or a LayoutInflater made from it (kind 1) in context, and
 * getView casts it back by kind. Rows are recycled by keeping a holder in each view's tag, so each
 * field is looked up once per inflated view.
 */
package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norrofen.shufazidian.R;

import java.util.ArrayList;
import java.util.List;

import app.mine.MineItem;
import app.mine.MineItemViewHolder;

public final class ListItemAdapter extends BaseAdapter {

	// Holds the Context for kind 0 and a LayoutInflater for kind 1
	public final Object context;
	public final List items;
	public final int kind;

	@Override
	public int getItemViewType(int index) {
	    switch (kind) {
		case 1:
			// MineItem types 1 to 3 map to view types 0 to 2, which stay below the count of 3 that
			// getViewTypeCount returns, as the framework requires.
			return ((MineItem) ((ArrayList) items).get(index)).type - 1;
		default:
		    return super.getItemViewType(index);
		}
	}

	@Override
	public int getViewTypeCount() {
		switch (kind) {
		    case 1:
		        return 3;
		    default:
		        return super.getViewTypeCount();
	    }
	}

	public ListItemAdapter(Context context, ArrayList items, int caseNo) {
		this.kind = caseNo;
		switch (kind) {
		case 1:
		    new ArrayList();
		    this.items = items;
		    this.context = LayoutInflater.from(context);
		    
		    break;
		default:
		    this.context = context;
		    this.items = items;
		}
	}

	@Override
	public View getView(int index, View view, ViewGroup unused) {
	    switch (kind) {
		default: {
			// Reached for kind 1, where context holds the LayoutInflater made in the constructor.
			LayoutInflater from = (LayoutInflater) context;
			MineItem item = (MineItem) ((ArrayList) items).get(index);
			Object holder;
			if (view == null) {
				holder = new MineItemViewHolder();
				// Type 1 uses the single layout, type 2 the extendable one, and any other type the
				// separator layout.
				if (item.type == 1) {
					view = from.inflate(R.layout.listitem_mine_single, unused, false);
				} else if (item.type == 2) {
					view = from.inflate(R.layout.listitem_mine_extendable, unused, false);
				} else {
					view = from.inflate(R.layout.listitem_mine_separator, unused, false);
				}
				MineItemViewHolder tempHolder = (MineItemViewHolder) holder;
				tempHolder.icon = view.findViewById(R.id.item_icon);
				tempHolder.name = view.findViewById(R.id.item_name);
				view.setTag(tempHolder);
			} else {
			    // The framework only hands back a recycled view of the same view type, so its tag
			    // holds a holder built for a matching layout.
			    holder = view.getTag();
			}
			
			// Separator rows get no icon or title, so their holder fields are left untouched.
			if (item.type != 3) {
			    MineItemViewHolder tempHolder = (MineItemViewHolder) holder;
			    tempHolder.icon.setImageResource(item.iconRes);
			    tempHolder.name.setText(item.titleRes);
			}
			return view;
		}

		case 0: {
			FavoriteViewHolder holder;
			if (view == null) {
				// Kind 0 requires context to be an Activity for this cast to succeed.
				LayoutInflater inflater = ((Activity) context).getLayoutInflater();
				view = inflater.inflate(R.layout.listitem_favorite_lanrotia, unused, false);
				holder = new FavoriteViewHolder();
				holder.lanrotiaText = view.findViewById(R.id.lanrotia);
				holder.summaryText = view.findViewById(R.id.summary);
				holder.dateText = view.findViewById(R.id.favorite_date);
				holder.timeText = view.findViewById(R.id.favorite_time);
				view.setTag(holder);
			} else {
				holder = (FavoriteViewHolder) view.getTag();
			}
			ItemInfo kv = (ItemInfo) items.get(index);
			holder.lanrotiaText.setText(kv.name);
			// For example, code A1, summary x and size 3 give "A1/x/3".
			String summary = kv.code + "/" + kv.summary + "/" + String.valueOf(kv.size);
			holder.summaryText.setText(summary);
			// label must hold a date and a time separated by a space; the seconds are cut at the
			// last colon, so a time of "10:15:30" shows "10:15". A label without a space makes
			// splits[1] throw, and a time without a colon makes substring throw.
			String[] splits = kv.label.split(" ");
			holder.dateText.setText(splits[0]);
			String time = splits[1];
			String full = time.substring(0, time.lastIndexOf(":"));
			holder.timeText.setText(full);
			return view;
		}
		}
	}

    @Override
	public final int getCount() {
        switch (this.kind) {
	      case 0:
	        return this.items.size();
	      default:
	        return ((ArrayList) this.items).size();
      }
	}
	
	public final Object getItem(
		final int kind)
	{
		switch (this.kind) {
		  case 0:
			return this.items.get(kind);
		  default:
			return (MineItem) ((ArrayList) this.items).get(kind);
		}
	}
	
	public final long getItemId(
		final int kind)
	{
		switch (this.kind) {
		  case 0:
			// Kind 0 uses the row position as its id; other kinds return 0 for every row.
			return kind;
		  default:
			return 0L;
		}
	}
}
