/*
 * Binds rows of the dictfavorite table to a three-column RecyclerView grid. setupViews() builds a
 * DictAdapter over dataList, sets the grid layout, 4dp spacing and an ad callback, then calls
 * loadFavorites(), which refills the list and toggles grid and empty view. onDataChanged() only
 * asks the adapter to load its native ad, and onDestroyView() releases the adapter.
 */
package com.norrofen.shufadaquan.favorite;

import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callback.DataChangeListener;
import app.ads2.TaggedCallback;
import app.calligraphy.ui.GridSpacingDecoration;
import app.ui.DictAdapter;
import app.ui.SectionSpanLookup;

import com.norrofen.shufadaquan.common.BaseViewFragment;
import com.norrofen.shufadaquan.model.DictWordInfo;
import com.norrofen.shufazidian.R;

import database.SearchHistoryDatabase;

import java.util.ArrayList;

/**
 * Lists saved dictionary favourites newest first, reloading them in onResume() and swapping to the empty
 * view when none exist.
 */
public class DictFavoriteFragment extends BaseViewFragment implements DataChangeListener {

    public DictAdapter adapter;
    public RecyclerView recyclerView;
    public TextView emptyView;
    /**
     * Handed to the DictAdapter constructor; loadFavorites() clears and refills this same instance
     * instead of replacing it.
     */
    public ArrayList dataList;

    @Override
    public final int getLayoutResId() {
        return R.layout.fragment_dict_favorite;
    }

    @Override
    public final void setupViews(View view) {
        setTitle(getString(R.string.favorite));

        // Initialize data
        dataList = new ArrayList<>();
        adapter = new DictAdapter(getActivity(), dataList);
        recyclerView = view.findViewById(R.id.favorite_gridview);
        emptyView = view.findViewById(R.id.empty_view);
        requireActivity();

        // 设置网格布局
        GridLayoutManager gridLayoutManager = new GridLayoutManager(requireActivity(), 3);
        gridLayoutManager.setSpanSizeLookup(new SectionSpanLookup(this, 1));

        recyclerView.setLayoutManager(gridLayoutManager);

        // 设置间隔 4dp
        int verticalSpacingDp = 4; // 间隔为 4dp
        float density = getResources().getDisplayMetrics().density; // 获取设备的密度
        // For example, at density 2.75 this is round(11.0) = 11 px; at 1.5 it is 6 px.
        int verticalSpacingPx = Math.round(verticalSpacingDp * density); // 将 dp 转换为 px
        recyclerView.addItemDecoration(new GridSpacingDecoration(verticalSpacingPx, 1));

        adapter.adLoader = new TaggedCallback(this, 17);
        recyclerView.setAdapter(adapter);

        // Load favorite items from database
        loadFavorites();
    }

    /**
     * Empties dataList and adapter.items and notifies before querying, so stale rows never stay on
     * screen; each column is then read by name.
     */
    public final void loadFavorites() {
        dataList.clear();
        adapter.items.clear();
        adapter.notifyDataSetChanged();

        SearchHistoryDatabase dbHelper = SearchHistoryDatabase.getInstance();
        // Get favorite items from the database
        ArrayList<DictWordInfo> favoriteWords = new ArrayList<>();
        // try-with-resources closes the cursor even if reading a row throws; an empty table makes
        // moveToFirst() false, leaving the list empty so the empty view shows.
        try (Cursor cursor = dbHelper.getReadableDatabase()
                .rawQuery("SELECT * FROM dictfavorite ORDER BY ctime DESC", null)) {
            if (cursor.moveToFirst()) {
                do {
                    String word = SearchHistoryDatabase.getString(cursor, "word");
                    String desc = SearchHistoryDatabase.getString(cursor, "desc");
                    String imageUrl = SearchHistoryDatabase.getString(cursor, "image_url");
                    String thumbnailUrl = SearchHistoryDatabase.getString(cursor, "thumbnail_url");
                    String ctime = SearchHistoryDatabase.getString(cursor, "ctime");
                    favoriteWords.add(new DictWordInfo(word, desc, imageUrl, thumbnailUrl, ctime));
                } while (cursor.moveToNext());
            }
        }
        dataList.addAll(favoriteWords); // Add favorite words to the data list

        adapter.loadNativeAdIfReady();
        adapter.notifyDataSetChanged();

        // Show or hide recyclerView based on whether there are any favorite items
        boolean isEmpty = dataList.isEmpty();
        recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onDestroyView() {
        // adapter is created only in setupViews(), so this avoids a release call when that never
        // ran.
        if (adapter != null) {
            adapter.release();
        }
        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Skips reloading until setupViews() has created the adapter, list and views
        // loadFavorites() uses.
        if (adapter != null) {
            loadFavorites(); // Refresh the favorites
        }
    }

    @Override
    public final void onDataChanged() {
        if (adapter != null) {
            adapter.loadNativeAdIfReady();
        }
    }
}
