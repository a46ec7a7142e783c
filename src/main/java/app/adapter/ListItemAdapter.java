/*
 * Supplies rows to an AdapterView from one list, with the row kind fixed by the viewType given at
 * construction. Type 0 binds HistoryItem rows, 1 binds ShulunInfo rows, 2 binds BookmarkItem rows,
 * and any other value uses the tools grid layout. getView inflates a row only when no recycled
 * view is passed in, keeps a view holder in the row's tag, and refills that holder from the item
 * at the requested position. Count and item lookups read the same list whatever the viewType.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import bookmark.BookmarkItem;
import bookmark.BookmarkViewHolder;

import com.norrofen.shufadaquan.model.ShulunInfo;
import com.norrofen.shufazidian.R;

import history.HistoryItem;

import java.util.ArrayList;
import java.util.List;

import shulun.ShulunViewHolder;

import tools.ToolViewHolder;

public final class ListItemAdapter extends BaseAdapter {
    /**
     * The list is stored as passed, not copied, so the caller's later changes show up here. Its
     * elements must be the class that matches viewType, or the casts in getView throw.
     */
    public final List items;
    public final LayoutInflater inflater;
    /**
     * Set once in the constructor, it selects the layout, holder class and item class that getView
     * uses.
     */
    public final int viewType;

    /**
     * Every branch stores the same list and inflater, so viewType is the only thing the switch
     * sets apart.
     */
    public ListItemAdapter(FragmentActivity fragmentActivity, ArrayList arrayList, int i) {
        this.viewType = i;
        switch (i) {
            case 0:
                this.items = arrayList;
                this.inflater = LayoutInflater.from(fragmentActivity);
                return;
            case 1:
                this.inflater = LayoutInflater.from(fragmentActivity);
                this.items = arrayList;
                return;
            case 2:
                this.items = arrayList;
                this.inflater = LayoutInflater.from(fragmentActivity);
                return;
            default:
                this.items = arrayList;
                this.inflater = LayoutInflater.from(fragmentActivity);
                return;
        }
    }

    @Override
    public final int getCount() {
        switch (this.viewType) {
            case 0:
                return this.items.size();
            case 1:
                return this.items.size();
            case 2:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    @Override
    public final Object getItem(int i) {
        switch (this.viewType) {
            case 0:
                return this.items.get(i);
            case 1:
                return this.items.get(i);
            case 2:
                return this.items.get(i);
            default:
                return this.items.get(i);
        }
    }

    /**
     * Every position gets id 0 whatever the viewType.
     */
    @Override
    public final long getItemId(int i) {
        switch (this.viewType) {
            case 0:
                return 0;
            case 1:
                return 0;
            case 2:
                return 0;
            default:
                return 0;
        }
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        HistoryViewHolder historyViewHolder;
        String[] split;
        ShulunViewHolder shulunViewHolder;
        BookmarkViewHolder bookmarkViewHolder;
        String[] split2;
        switch (this.viewType) {
            case 0:
                // A null view means there is no row to recycle, so the row is inflated without
                // attaching it to the parent and its child views are stored in the tag. Otherwise
                // the tag already holds a HistoryViewHolder, because one adapter only ever builds
                // one row kind.
                if (view == null) {
                    view = this.inflater.inflate(R.layout.listitem_history_general, viewGroup, false);
                    historyViewHolder = new HistoryViewHolder();
                    historyViewHolder.text = view.findViewById(R.id.history_text);
                    historyViewHolder.date = view.findViewById(R.id.history_date);
                    historyViewHolder.time = view.findViewById(R.id.history_time);
                    view.setTag(historyViewHolder);
                } else {
                    historyViewHolder = (HistoryViewHolder) view.getTag();
                }
                HistoryItem historyItem = (HistoryItem) this.items.get(i);
                historyViewHolder.text.setText(historyItem.keyword);
                // ctime must hold a date and a time separated by a space, and the date part is
                // shown as is.
                split = historyItem.ctime.split(" ");
                historyViewHolder.date.setText(split[0]);
                String valueOf = String.valueOf(split[1]);
                // This cuts the time at its last colon, so 12:34:56 is shown as 12:34. A time with
                // no colon makes lastIndexOf return -1, and substring then throws.
                String historyTime = valueOf.substring(0, valueOf.lastIndexOf(":"));
                historyViewHolder.time.setText(historyTime);
                return view;
            case 1:
                if (view == null) {
                    shulunViewHolder = new ShulunViewHolder();
                    view = this.inflater.inflate(R.layout.listitem_shulun, viewGroup, false);
                    shulunViewHolder.title = view.findViewById(R.id.shulun_title);
                    shulunViewHolder.shujia = view.findViewById(R.id.shulun_shujia);
                    view.setTag(shulunViewHolder);
                } else {
                    shulunViewHolder = (ShulunViewHolder) view.getTag();
                }
                ShulunInfo shulunInfo = (ShulunInfo) this.items.get(i);
                shulunViewHolder.title.setText(shulunInfo.getTitle());
                shulunViewHolder.shujia.setText(shulunInfo.getShujia());
                return view;
            case 2:
                if (view == null) {
                    view = this.inflater.inflate(R.layout.listitem_bookmark, viewGroup, false);
                    bookmarkViewHolder = new BookmarkViewHolder();
                    bookmarkViewHolder.lanrotia = view.findViewById(R.id.lanrotia);
                    bookmarkViewHolder.pageInfo = view.findViewById(R.id.page_info);
                    bookmarkViewHolder.date = view.findViewById(R.id.bookmark_date);
                    bookmarkViewHolder.time = view.findViewById(R.id.bookmark_time);
                    view.setTag(bookmarkViewHolder);
                } else {
                    bookmarkViewHolder = (BookmarkViewHolder) view.getTag();
                }
                BookmarkItem bookmarkItem = (BookmarkItem) this.items.get(i);
                bookmarkViewHolder.lanrotia.setText(bookmarkItem.lanrotia);
                // Shows the position as index over total, so pageIndex 3 and pageCount 10 give
                // 3/10.
                bookmarkViewHolder.pageInfo.setText(bookmarkItem.pageIndex + "/" + bookmarkItem.pageCount);
                // createdTime is split and trimmed like a history ctime: the first token is the
                // date, and the second is cut before its last colon.
                split2 = bookmarkItem.createdTime.split(" ");
                bookmarkViewHolder.date.setText(split2[0]);
                String valueOf2 = String.valueOf(split2[1]);
                String bookmarkTime = valueOf2.substring(0, valueOf2.lastIndexOf(":"));
                bookmarkViewHolder.time.setText(bookmarkTime);
                return view;
            // Any viewType other than 0, 1 or 2 ends here. The grid row is inflated or reused and
            // the item at i is fetched, so a bad position throws first, before the
            // ClassCastException.
            default:
                if (view == null) {
                    view = this.inflater.inflate(R.layout.griditem_tools, viewGroup, false);
                    ToolViewHolder toolViewHolder = new ToolViewHolder();
                    ImageView imageView = view.findViewById(R.id.tool_icon);
                    TextView textView = view.findViewById(R.id.tool_name);
                    view.setTag(toolViewHolder);
                } else {
                    ToolViewHolder toolViewHolder = (ToolViewHolder) view.getTag();
                }
                // Items of this view type cannot be bound by this adapter.
                this.items.get(i);
                throw new ClassCastException();
        }
    }
}
