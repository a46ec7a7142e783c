/*
 * On every resume, reads the whole bfavorite table into a list that the ListView adapter shares,
 * then notifies the adapter and rebuilds the host menu. Deleting clears the table and the list
 * together. The menu provider and the click handler are given this fragment, so they work on the
 * same list.
 */
package com.norrofen.shufadaquan.favorite;

import android.database.Cursor;
import android.view.View;
import android.widget.ListView;

import androidx.lifecycle.Lifecycle;

import app.ui2.ItemClickHandler;
import app.ui2.ItemInfo;
import app.ui2.ListItemAdapter;
import app.ui2.MenuActionHandler;

import com.norrofen.shufadaquan.common.BaseViewFragment;
import com.norrofen.shufazidian.R;

import database.SearchHistoryDatabase;

import java.util.ArrayList;

/**
 * Favourites tab of the copybooks (table bfavorite), newest first. A tap opens the copybook's
 * description; the menu deletes them all.
 */
public class LanrotiaFavoriteFragment extends BaseViewFragment {
    /**
     * The same instance the adapter was given; it is cleared and refilled in place and never
     * replaced.
     */
    public ArrayList favorites;
    public ListItemAdapter adapter;
    public ListView listView;

    @Override
    public final int getLayoutResId() {
        return R.layout.fragment_favorite_lanrotia;
    }

    @Override
    public final void setupViews(View view) {
        // Bound to the view lifecycle at RESUMED, so this menu is present only while the fragment
        // is resumed.
        requireActivity().addMenuProvider(new MenuActionHandler(this, 0), getViewLifecycleOwner(), Lifecycle.State.RESUMED);
        favorites = new ArrayList();
        adapter = new ListItemAdapter(requireActivity(), favorites, 0);
        listView = view.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        // When the adapter is empty, the ListView hides itself and shows this view instead.
        listView.setEmptyView(view.findViewById(R.id.empty_view));
        listView.setOnItemClickListener(new ItemClickHandler(this, 0));
    }

    @Override
    public void onResume() {
        super.onResume();
        loadFavorites();
    }

    /** Rereads the table into the list on screen. */
    public final void loadFavorites() {
        favorites.clear();
        Cursor cursor = SearchHistoryDatabase.getInstance().getReadableDatabase()
                .rawQuery("SELECT * FROM bfavorite ORDER BY ctime DESC", null);
        // moveToFirst is false on an empty table, so the list stays empty.
        if (cursor.moveToFirst()) {
            do {
                ItemInfo item = new ItemInfo();
                // getColumnIndexOrThrow throws when a column is missing, instead of reading index
                // -1.
                item.sortOrder = cursor.getInt(cursor.getColumnIndexOrThrow("bid"));
                item.name = SearchHistoryDatabase.getString(cursor, "lanrotia");
                item.code = SearchHistoryDatabase.getString(cursor, "shujiaOrChaodai");
                item.summary = SearchHistoryDatabase.getString(cursor, "shuti");
                item.size = cursor.getInt(cursor.getColumnIndexOrThrow("pageCount"));
                item.label = SearchHistoryDatabase.getString(cursor, "ctime");
                favorites.add(item);
            } while (cursor.moveToNext());
        }
        // Closed once every row has been copied into an ItemInfo; those objects stay valid after
        // the close.
        cursor.close();
        adapter.notifyDataSetChanged();
        refreshMenu();
    }

    /** Asks the host to rebuild its menu, so the delete-all item follows the list. */
    public final void refreshMenu() {
        // getActivity is null once the fragment is detached, so a late call does nothing.
        if (getActivity() != null) getActivity().invalidateOptionsMenu();
    }

    /** Removes every favourite copybook, from the database and from the list on screen. */
    public final void deleteAllFavorites() {
        // A null where clause deletes every row.
        SearchHistoryDatabase.getInstance().getWritableDatabase().delete("bfavorite", null, null);
        favorites.clear();
        adapter.notifyDataSetChanged();
        refreshMenu();
    }
}
