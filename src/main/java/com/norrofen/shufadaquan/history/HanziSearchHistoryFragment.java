/*
 * Lists recent hanzi search history from MyDatabase and reopens a search when an entry is tapped.
 * onCreateView wires a ListView to an adapter that shares the fragment's list, then
 * loadHistoryFromDB fills that list. deleteAllHistory clears the stored history and reloads
 * through the same path. A tap starts PinyinSearchFragment with the entry's hanzi, but only when
 * NetworkChecker reports a connection.
 */
package com.norrofen.shufadaquan.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.norrofen.shufadaquan.R;
import com.norrofen.shufadaquan.base.BaseFragment;
import com.norrofen.shufadaquan.database.MyDatabase;
import network.NetworkChecker;
import com.norrofen.shufadaquan.zidian.search.PinyinSearchFragment;

import java.util.ArrayList;
import java.util.List;

public class HanziSearchHistoryFragment extends BaseFragment {

    private MyDatabase myDatabase;
    private HanziSearchHistoryAdapter adapter;
    /**
     * This is the same instance the adapter was built with. loadHistoryFromDB adds to it directly
     * and then notifies the adapter.
     */
    private ArrayList<HanziSearchHistoryInfo> list;
    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_history_search, container, false);
        myDatabase = MyDatabase.getInstance(getActivity());
        listView = rootView.findViewById(R.id.search_list);
        list = new ArrayList<>();
        adapter = new HanziSearchHistoryAdapter(getActivity(), list);
        listView.setAdapter(adapter);
        // When there are no rows, the list view hides itself and shows empty_view, which is what
        // the user sees after deleteAllHistory.
        listView.setEmptyView(rootView.findViewById(R.id.empty_view));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String hanzi = list.get(position).getHanzi();
                // When offline, a tap only shows a toast and leaves the history screen as it is.
                if (!NetworkChecker.isAvailable()) {
                    Toast.makeText(getActivity(), getString(R.string.no_network_connection), Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                /* Open the pinyin search fragment. */
                PinyinSearchFragment pinyinSearchFragment = new PinyinSearchFragment();
                Bundle args = new Bundle();
                args.putString("searchWords", hanzi);
                pinyinSearchFragment.setArguments(args);

                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                // Using add rather than replace keeps this fragment under the search one, and the
                // back stack entry lets Back return to the history list.
                ft.add(R.id.fragment_container, pinyinSearchFragment);
                ft.addToBackStack(null);
                ft.commit();
            }
        });
        loadHistoryFromDB();
        return rootView;
    }

    public void deleteAllHistory() {
        myDatabase.deleteAllHanziSearchHistory();
        // Reloading afterwards refreshes the adapter, so the screen matches the now empty history.
        loadHistoryFromDB();
    }

    private void loadHistoryFromDB() {
        adapter.clear();
        List<HanziSearchHistoryInfo> result_list = myDatabase.query24HanziSearchHistory();
        if (result_list.size() != 0) {
            for (HanziSearchHistoryInfo hanziSearchHistoryInfo : result_list) {
                list.add(hanziSearchHistoryInfo);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
