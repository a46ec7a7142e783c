/*
 * Lists the videos of one set from the local database. setupViews reads the set name and id from
 * the arguments and sets the title. It then builds the list adapter and click handler, loads an
 * ad, and queries the video_item rows for that set. Every step runs synchronously inside
 * setupViews, so the query runs on the thread that calls it.
 */
package com.norrofen.shufadaquan.video;

import database.SearchHistoryDatabase;

import android.database.Cursor;
import android.view.View;
import android.widget.ListView;

import app.ads2.InterstitialAd;
import app.ui2.ItemClickHandler;

import com.norrofen.shufadaquan.common.BaseViewFragment;
import com.norrofen.shufadaquan.model.VideoItemInfo;
import com.norrofen.shufazidian.R;

import java.util.ArrayList;

import media.NetworkAdapter;

public class VideoListFragment extends BaseViewFragment {
    /**
     * Set id taken from the "setId" argument; it becomes the query's only bound parameter.
     */
    public int setId;
    public ArrayList videos;
    public NetworkAdapter videoAdapter;

    @Override
    public final int getLayoutResId() {
        return R.layout.fragment_videolist;
    }

    @Override
    public final void setupViews(View rootView) {
        String setName = getArguments().getString("setName");
        setTitle(setName);
        setId = getArguments().getInt("setId");

        ListView videoListView = rootView.findViewById(R.id.video_item_list);
        videos = new ArrayList();
        videoAdapter = new NetworkAdapter(requireActivity(), videos, 0);
        videoListView.setAdapter(videoAdapter);
        videoListView.setOnItemClickListener(new ItemClickHandler(this, 3));

        InterstitialAd ad = InterstitialAd.getInstance(requireActivity(), getString(R.string.interstitial_ad_unit_id));
        ad.loadAd();

        videoAdapter.items.clear();
        SearchHistoryDatabase db = SearchHistoryDatabase.getInstance();
        String[] args = new String[1];
        args[0] = String.valueOf(setId);
        // The id is bound through the ? placeholder, and rows come back by descending id: ids 3,
        // 7, 5 are listed as 7, 5, 3.
        Cursor cursor = db.database.rawQuery("SELECT * FROM video_item WHERE set_id = ? order by id desc", args);
        // Rows go into a temporary list and are added at once, so the adapter is notified a single
        // time.
        ArrayList temp = new ArrayList();
        // moveToFirst returns false on an empty result, which leaves the list empty; the adapter
        // is still notified.
        if (cursor.moveToFirst()) {
            do {
                int id = SearchHistoryDatabase.getInt(cursor, "id");
                // This local setId shadows the field, but the row value equals the queried id
                // because of the WHERE clause.
                int setId = SearchHistoryDatabase.getInt(cursor, "set_id");
                String name = SearchHistoryDatabase.getString(cursor, "name");
                String length = SearchHistoryDatabase.getString(cursor, "length");
                String videoUrl = SearchHistoryDatabase.getString(cursor, "video_url");
                // The constructor takes the URL before the length, in a different order from the
                // column reads above.
                VideoItemInfo vItem = new VideoItemInfo(id, setId, name, videoUrl, length);
                temp.add(vItem);
            } while (cursor.moveToNext());
        }
        cursor.close();
        videos.addAll(temp);
        videoAdapter.notifyDataSetChanged();
    }
}
