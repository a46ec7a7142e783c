/*
 * Fetches LanrotiaInfo items for the current shuti from DataManager and shows them in a grid.
 * onCreateView creates the list, the adapter and the grid, then starts the load. Results are
 * appended to the same list the adapter reads. Tapping a cell opens LanrotiaDescFragment, with
 * that item passed as a serializable argument.
 */
package com.norrofen.shufadaquan.lanrotia;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.norrofen.shufadaquan.R;
import com.norrofen.shufadaquan.base.BaseFragment;
import com.norrofen.shufadaquan.data.DataManager;
import com.norrofen.shufadaquan.model.LanrotiaInfo;
import com.norrofen.shufadaquan.utilities.SingleToast;

import io.reactivex.observers.DefaultObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of LanrotiaInfo for one shuti. Subclasses call setShuti before the view is created, because
 * the load starts in onCreateView.
 */
public class LanrotiaTabFragment extends BaseFragment {
    private LanrotiaGridAdapter adapter;
    private ProgressBar progressBar;
    private List<LanrotiaInfo> itemList;
    /**
     * Stays "" until setShuti runs, and "" is then passed to the query.
     */
    protected String shuti = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lanrotia_common,
                container, false);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        // Each time the view is built, a fresh list and adapter are created, so nothing carries
        // over from an earlier view.
        itemList = new ArrayList<>();
        adapter = new LanrotiaGridAdapter(getActivity(), itemList);

        GridView gv = (GridView) view.findViewById(R.id.lanrotia_grid);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener((parent, view1, position, id) -> {
            Bundle data = new Bundle();
            // Indexing itemList directly by position works because the adapter reads this same
            // list.
            LanrotiaInfo item = itemList.get(position);
            data.putSerializable("lanrotiaInfo", item);
            LanrotiaDescFragment bdf = new LanrotiaDescFragment();
            bdf.setArguments(data);
            addFragment(R.id.fragment_container, bdf);
        });

        loadLanrotiaData(shuti);

        return view;
    }

    protected void setShuti(String shuti) {
        this.shuti = shuti;
    }

    /**
     * Needs the adapter from onCreateView. Clearing first means a repeat call starts from an empty
     * grid.
     */
    public void loadLanrotiaData(String shuti) {
        adapter.clear();

        // No scheduler is chosen here, so the view updates in these callbacks rely on the
        // Observable delivering on the main thread.
        DataManager.getInstance(getContext()).getLanrotiaByShuti(shuti)
                .subscribe(new DefaultObserver<List<LanrotiaInfo>>() {
                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull List<LanrotiaInfo> lanrotiaInfos) {
                        progressBar.setVisibility(View.INVISIBLE);
                        // Each emitted list is appended, so several emissions add up in the grid.
                        itemList.addAll(lanrotiaInfos);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        progressBar.setVisibility(View.INVISIBLE);
                        SingleToast.show(getActivity(), e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                });
    }
}
