/*
 * Shows one category of search history as a clickable list, read from the shared
 * SearchHistoryDatabase instance through getBsHistory. onCreate builds the backing list and
 * adapter once. onCreateView refills that list each time a view is created, so the page shows the
 * stored entries as they stand at that moment. Item taps go to HistoryItemClickListener with the
 * code 1.
 */
package com.norrofen.shufadaquan.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.norrofen.shufadaquan.base.BaseFragment;
import com.norrofen.shufazidian.R;

import database.SearchHistoryDatabase;

import listener.HistoryItemClickListener;

import app.adapter.ListItemAdapter;

import java.util.ArrayList;

public class LanrotiaSearchHistoryFragment extends BaseFragment {
    public SearchHistoryDatabase historyStore;
    public ArrayList historyItems;
    public ListItemAdapter adapter;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        historyStore = SearchHistoryDatabase.getInstance();
        historyItems = new ArrayList();
        // historyItems is handed to the adapter here, and onCreateView later edits this same list
        // object before calling notifyDataSetChanged.
        adapter = new ListItemAdapter(getActivity(), historyItems, 0);
    }
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_history, container, false);
        // The list is cleared before reloading so that a recreated view, for example after paging
        // away and back, does not append a second copy of the entries.
        historyItems.clear();
        ListView listView = view.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        // The sibling history fragments pass 2 and 3 here, so this integer is what tells the
        // shared listener which category was tapped.
        listView.setOnItemClickListener(new HistoryItemClickListener(this, 1));
        ArrayList history = historyStore.getBsHistory();
        historyItems.addAll(history);
        adapter.notifyDataSetChanged();

        return view;
    }
}
