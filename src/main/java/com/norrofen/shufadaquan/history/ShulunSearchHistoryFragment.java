/*
 * Displays the search history returned by SearchHistoryDatabase's getSlsHistory in a ListView
 * whose item taps go to HistoryItemClickListener with the code 3. onCreate prepares one adapter
 * over a list that this fragment keeps. onCreateView resets that list from the store each time the
 * view is recreated, then tells the adapter to redraw.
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

public class ShulunSearchHistoryFragment extends BaseFragment
{
	public SearchHistoryDatabase historyStore;
	public ArrayList historyItems;
    public ListItemAdapter adapter;
	@Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		historyStore = SearchHistoryDatabase.getInstance();
        historyItems = new ArrayList();
        // The adapter is built over historyItems before any data is loaded, and onCreateView fills
        // that same list afterwards.
        adapter = new ListItemAdapter(getActivity(), historyItems, 0);
    }

	@Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_search_history, container, false);
		// historyItems survives view destruction, so it is emptied here to avoid showing each
		// entry twice after the page is rebuilt.
		historyItems.clear();
        ListView listView = view.findViewById(R.id.listView);
		listView.setAdapter(adapter);
		// The integer 3 marks this page for the shared click listener, while the other history
		// pages use 1 and 2.
		listView.setOnItemClickListener(new HistoryItemClickListener(this, 3));
		ArrayList history = historyStore.getSlsHistory();
		historyItems.addAll(history);
		adapter.notifyDataSetChanged();

		return view;
    }
}
