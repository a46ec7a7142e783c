/*
 * Lists every video set stored in the local database. setupViews sets the title, then binds a list
 * to an adapter and attaches a click handler. It then reads all video_set rows into VideoSetInfo
 * objects and notifies the adapter. The query and cursor reading run synchronously inside
 * setupViews.
 */
package com.norrofen.shufadaquan.video;

import database.SearchHistoryDatabase;

import android.database.Cursor;
import android.view.View;
import android.widget.ListView;

import app.ui2.ItemClickHandler;

import com.norrofen.shufadaquan.common.BaseViewFragment;
import com.norrofen.shufadaquan.model.VideoSetInfo;
import com.norrofen.shufazidian.R;

import java.util.ArrayList;

import media.NetworkAdapter;

public class VideoSetFragment extends BaseViewFragment {
    public ArrayList videoSets;
    public NetworkAdapter setAdapter;
    public ListView setList;

    @Override
    public final int getLayoutResId() {
        return R.layout.fragment_videoset;
    }

    @Override
    public final void setupViews(View rootView) {
        String title = getString(R.string.shipinjiaocheng);
        setTitle(title);
        setList = rootView.findViewById(R.id.video_set_list);
        videoSets = new ArrayList();
        // The same NetworkAdapter class is built with 0 as its last argument in VideoListFragment;
        // here it gets 1.
        setAdapter = new NetworkAdapter(requireActivity(), videoSets, 1);
        setList.setAdapter(setAdapter);
        setList.setOnItemClickListener(new ItemClickHandler(this, 4));

        setAdapter.items.clear();
        SearchHistoryDatabase db = SearchHistoryDatabase.getInstance();
        // With no WHERE or ORDER BY clause, every set is loaded in the order SQLite returns rows.
        Cursor cursor = db.database.rawQuery("SELECT * FROM video_set", null);
        // Rows are collected first and added in one call, so the adapter is notified once even for
        // many sets.
        ArrayList temp = new ArrayList();
        // An empty table makes moveToFirst false, and the list stays empty.
        if (cursor.moveToFirst()) {
            do {
                int id = SearchHistoryDatabase.getInt(cursor, "id");
                String name = SearchHistoryDatabase.getString(cursor, "name");
                String author = SearchHistoryDatabase.getString(cursor, "author");
                String desc = SearchHistoryDatabase.getString(cursor, "desc");
                int videoCount = SearchHistoryDatabase.getInt(cursor, "video_count");
                String keywords = SearchHistoryDatabase.getString(cursor, "keywords");
                String coverUrl = SearchHistoryDatabase.getString(cursor, "cover_url");
                // Argument order follows the column reads above: id, name, author, desc, count,
                // keywords, cover URL.
                VideoSetInfo setInfo = new VideoSetInfo(id, name, author, desc, videoCount, keywords, coverUrl);
                temp.add(setInfo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        videoSets.addAll(temp);
        setAdapter.notifyDataSetChanged();
    }
}
