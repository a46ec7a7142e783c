/*
 * Shows ShulunInfo entries fetched from a server, opens a detail screen for a tapped entry, and
 * opens a search screen from the menu. onCreate builds the backing list and its adapter once.
 * setupViews receives the inflated layout, attaches the adapter, wires the click handler and menu,
 * and then starts the fetch. The request runs on an io thread and its result comes back on the
 * main thread. There it is appended to the same list that the adapter and the click handler read,
 * and the adapter is notified.
 */
package com.norrofen.shufadaquan.shulun;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.norrofen.shufadaquan.R;
import com.norrofen.shufadaquan.common.BaseViewFragment;
import com.norrofen.shufadaquan.data.IShulun;
import com.norrofen.shufadaquan.main.MyApplication;

import app.adapter.ListItemAdapter;
import app.network.ServiceLocator;
import app.network.response.HttpResponseListMapper;
import com.norrofen.shufadaquan.model.ShulunInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ShulunFragment extends BaseViewFragment {

    private ListItemAdapter shulunAdapter;
    /**
     * Shared with the adapter and the click handler, so a tapped row's position indexes straight
     * into this list.
     */
    private List<ShulunInfo> itemList;
    private ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        itemList = new ArrayList<>();
        // Created once per fragment instance, so the adapter outlives view recreation and keeps
        // pointing at itemList; the raw ArrayList cast is what lets the list be passed here.
        shulunAdapter = new ListItemAdapter(requireActivity(), (ArrayList) itemList, 1);
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.fragment_shulun;
    }

    @Override
    public final void setupViews(View view) {
        ListView listView = view.findViewById(R.id.listView);
        listView.setAdapter(shulunAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShulunDetailFragment fragment = new ShulunDetailFragment();
                Bundle args = new Bundle();
                // The tapped entry is passed to the detail screen as a Serializable under the key
                // "shulunInfo".
                args.putSerializable("shulunInfo", itemList.get(position));
                fragment.setArguments(args);
                navigateTo(fragment);
            }
        });

        progressBar = view.findViewById(R.id.progressBar);
        setTitle(getString(R.string.lidaishulun));
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected would not
        // be invoked.
        setHasOptionsMenu(true);

        fetchShulunFromServer();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clear any existing items before inflating this fragment's menu
        menu.clear();
        inflater.inflate(R.menu.menu_shulun, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            navigateTo(new ShulunSearchFragment());
        }
        // Returns true for every item, so any selection counts as handled, even when it is not the
        // search action.
        return true;
    }

    private void fetchShulunFromServer() {
        // Emptying and notifying first drops rows from an earlier fetch, so a fetch after the view
        // is rebuilt does not append duplicates.
        itemList.clear();
        shulunAdapter.notifyDataSetChanged();
        ServiceLocator.getInstance(MyApplication.getAppContext()).retrofit.create(IShulun.class)
                .getAllShulun(0, 10)
                .map(new HttpResponseListMapper(2))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Object>() {
                    @Override
                    public void onNext(Object infos) {
                        progressBar.setVisibility(View.INVISIBLE);
                        // The mapped result arrives as Object and is cast unchecked to a list of
                        // ShulunInfo; a result of another type would throw ClassCastException at
                        // this line.
                        itemList.addAll((List<ShulunInfo>) infos);
                        shulunAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // On failure only the spinner is hidden: the list stays as it was and no
                        // retry is made.
                        progressBar.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

}
