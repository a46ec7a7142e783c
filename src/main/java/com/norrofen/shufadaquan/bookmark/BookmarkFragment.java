/*
 * Shows the saved bookmarks from the shared SearchHistoryDatabase in a list, and deletes them
 * either one row at a time through a long-press context menu or all at once. setupViews loads the
 * rows into the bookmarks field and builds the adapter over that list. Each delete removes rows
 * from the database's bookmark table first, then from the bookmarks list, then calls
 * notifyDataSetChanged so the screen is redrawn. Both delete paths read bookmarks and adapter, so
 * they need setupViews to have run first.
 */
package com.norrofen.shufadaquan.bookmark;

import database.SearchHistoryDatabase;

import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.lifecycle.Lifecycle;

import app.ui2.ItemClickHandler;
import app.ui2.MenuActionHandler;

import app.adapter.ListItemAdapter;

import com.norrofen.shufadaquan.common.BaseViewFragment;
import com.norrofen.shufazidian.R;

import java.util.ArrayList;

import bookmark.BookmarkItem;

public class BookmarkFragment extends BaseViewFragment {
    /**
     * Raw list of BookmarkItem rows as returned by getBookmarks; entries are cast to BookmarkItem
     * when read.
     */
    public ArrayList bookmarks;
    public ListItemAdapter adapter;

    @Override
    public final int getLayoutResId() {
        return R.layout.fragment_bookmark;
    }

    @Override
    public final void setupViews(View view) {
        setTitle(getString(R.string.bookmark));
        requireActivity().addMenuProvider(new MenuActionHandler(this, 2), getViewLifecycleOwner(), Lifecycle.State.RESUMED);
        ListView bookmarkListView = view.findViewById(R.id.listView);
        SearchHistoryDatabase database = SearchHistoryDatabase.getInstance();
        bookmarks = database.getBookmarks();
        adapter = new ListItemAdapter(requireActivity(), bookmarks, 2);
        bookmarkListView.setAdapter(adapter);
        bookmarkListView.setEmptyView(view.findViewById(R.id.empty_view));
        // Registers this fragment as the list's context-menu creator, so a long press reaches
        // onCreateContextMenu and the chosen item reaches onContextItemSelected.
        bookmarkListView.setOnCreateContextMenuListener(this);
        bookmarkListView.setOnItemClickListener(new ItemClickHandler(this, 2));
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Inflates the bookmark menu only when the long-pressed view is the list itself.
        if (v.getId() == R.id.listView) {
            MenuInflater inflater = requireActivity().getMenuInflater();
            inflater.inflate(R.menu.contextmenu_bookmark_listview, menu);
        }
    }

    @Override
    public final boolean onContextItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.bookmark_delete) {
            ContextMenu.ContextMenuInfo menuInfo = item.getMenuInfo();
            if (menuInfo instanceof AdapterView.AdapterContextMenuInfo) {
                // The position is the row index the ListView reports, and it is used as an index
                // into bookmarks.
                AdapterView.AdapterContextMenuInfo cmi = (AdapterView.AdapterContextMenuInfo) menuInfo;
                int position = cmi.position;
                // The two arguments fill the placeholders in order, bid first and then pageindex,
                // so only the row with that exact pair is removed.
                String[] whereArgs = new String[2];
                whereArgs[0] = ((BookmarkItem) bookmarks.get(position)).bid;
                int pageIndex = ((BookmarkItem) bookmarks.get(position)).pageIndex;
                SearchHistoryDatabase database = SearchHistoryDatabase.getInstance();
                whereArgs[1] = String.valueOf(pageIndex);
                database.getWritableDatabase().delete("bookmark", "bid = ? and pageindex = ?", whereArgs);
                // The in-memory list is changed only after the database delete, and the adapter is
                // notified afterwards so the row disappears from the screen.
                bookmarks.remove(position);
                adapter.notifyDataSetChanged();
                return true;
            }
        }
        // Returning false lets other handlers process a menu item that was not handled here.
        return false;
    }

    /** Removes every bookmark, from the database and from the list on screen. */
    public final void deleteAllBookmarks() {
        // Null where-clause and arguments delete every row of the bookmark table.
        SearchHistoryDatabase.getInstance().getWritableDatabase().delete("bookmark", null, null);
        bookmarks.clear();
        adapter.notifyDataSetChanged();
    }
}
