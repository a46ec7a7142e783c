/*
 * Shows a list of other apps fetched from a remote service and opens an app's download link when
 * its row is tapped. setupViews wires the list, creates the empty backing list and adapter, then
 * starts the request. The observer appends the results to that same list on the main thread and
 * notifies the adapter, and a progress bar shows while the request runs. The options menu is
 * emptied for this screen.
 */
package com.norrofen.shufadaquan.more;

import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.google.gson.JsonObject;
import com.norrofen.shufadaquan.R;
import com.norrofen.shufadaquan.common.BaseViewFragment;
import com.norrofen.shufadaquan.data.IMoreApps;
import com.norrofen.shufadaquan.model.MoreAppInfo;
import toast.Logger2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

import app.network.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

public class MoreFragment extends BaseViewFragment {
    private List<MoreAppInfo> itemList;
    private MoreAppAdapter adapter;
    private ProgressBar progressBar;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_more;
    }

    @Override
    public void setupViews(View wrapped) {
        // Without this, onCreateOptionsMenu below would not be called for this fragment.
        setHasOptionsMenu(true);
        setTitle(getString(R.string.more));

        ListView lv = wrapped.findViewById(R.id.more_list);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is used directly as an index into itemList, which matches because
                // the adapter's rows are that same list in order.
                String url = itemList.get(position).getDownload_link();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        });

        itemList = new ArrayList<>();
        adapter = new MoreAppAdapter(getActivity(), itemList);
        lv.setAdapter(adapter);

        // The progress bar and the list must exist before getAppInfo runs, since it shows the bar
        // at once and its callbacks append to itemList.
        progressBar = wrapped.findViewById(R.id.more_progressbar);
        getAppInfo();
    }

    private void getAppInfo() {
        progressBar.setVisibility(View.VISIBLE);
        // The one "param" field carries these two values (packed by the older DataManager; JSON here).
        JsonObject param = new JsonObject();
        param.addProperty("packageName", "com.norrofen.shufazidian");
        param.addProperty("platform", "android");
        // The param serialises to {"packageName":"com.norrofen.shufazidian","platform":"android"}.
        // The request runs on the io scheduler and results arrive on the main thread, where views
        // may be touched.
        ServiceLocator.get(getContext()).retrofit.create(IMoreApps.class).getAllApps(param.toString())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<List<MoreAppInfo>>() {
                    @Override
                    public void onNext(List<MoreAppInfo> moreAppInfos) {
                        progressBar.setVisibility(View.INVISIBLE);
                        itemList.addAll(moreAppInfos);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressBar.setVisibility(View.INVISIBLE);
                        Logger2.show(getActivity(), e.getLocalizedMessage());
                    }

                    @Override
                    public void onComplete() {
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing after super drops every item already in the menu, so no actions show while this
        // screen is visible.
        menu.clear();
    }
}
