/*
 * Shows a grid of linked sites fetched from the server and opens a tapped site in a web view
 * screen. onCreate creates the item list. setupViews hands that list to the adapter and starts the
 * request, and the response is copied into the list on the main thread before the adapter is
 * notified. Because the adapter and the fragment share one list, it is cleared and refilled in
 * place rather than replaced.
 */
package com.norrofen.shufadaquan.external_site;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.norrofen.shufadaquan.R;
import com.norrofen.shufadaquan.common.BaseViewFragment;
import com.norrofen.shufadaquan.data.IExternalSite;
import com.norrofen.shufadaquan.model.SiteInfo;
import com.norrofen.shufadaquan.tools.WebviewFragment;
import toast.Logger2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

import app.network.ServiceLocator;

import mapper.ResponseMapper;

import java.util.ArrayList;
import java.util.List;

public class ExternalSiteFragment extends BaseViewFragment {
    private GridView gridView;
    private ProgressBar progressBar;
    private List<SiteInfo> itemList;
    private ExternalSiteAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before setupViews runs, so the adapter built there and the request callbacks all
        // work on this one list object.
        itemList = new ArrayList<>();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_external_site;
    }

    @Override
    public void setupViews(View view) {
        gridView = view.findViewById(R.id.external_site_grid);
        progressBar = view.findViewById(R.id.progressBar);
        setTitle(getString(R.string.changyongwangzhi));

        adapter = new ExternalSiteAdapter(getActivity(), itemList);
        gridView.setAdapter(adapter);
        // Reads the tapped item from itemList, whose positions match the adapter's because both
        // hold the same list.
        gridView.setOnItemClickListener((parent, clickedView, position, id) -> viewSiteDetail(itemList.get(position).getName(), itemList.get(position).getUrl()));

        loadSiteInfo();
    }


    /**
     * Shows the spinner, then hides it on whichever of onNext, onError or onComplete arrives.
     * Results replace the existing items, and the grid refreshes through
     * the shared adapter.
     */
    private void loadSiteInfo() {
        progressBar.setVisibility(View.VISIBLE);
        // The request runs on the io scheduler and its callbacks run on the main thread, which the
        // view and adapter updates inside them require.
        ServiceLocator.get(getContext()).retrofit.create(IExternalSite.class).getAllSites().map(new ResponseMapper<>(0))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<Object>() {
                    @Override
                    public void onNext(Object siteInfos) {
                        progressBar.setVisibility(View.INVISIBLE);
                        itemList.clear();
                        // The mapped value arrives as Object and is cast to List<SiteInfo>; a
                        // value of another type throws ClassCastException here.
                        itemList.addAll((List<SiteInfo>) siteInfos);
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


    /**
     * Passes the site's name and address to the web view screen under the argument keys "title"
     * and "url", then navigates to it.
     */
    private void viewSiteDetail(String title, String url) {
        WebviewFragment targetFragment = new WebviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        targetFragment.setArguments(bundle);
        navigateTo(targetFragment);
    }

}
