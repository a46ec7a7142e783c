/*
 * Shows the ShujiaInfo list for one chaodai code as an image grid and opens a detail screen for
 * the tapped item. onCreateView builds the shared itemList and the adapter over it, then starts
 * loadShujiaData at once. That method asks the IShujia service for data and, on the main thread,
 * appends the results to the same list and refreshes the grid. Because the load starts inside
 * onCreateView, setChaodaiCode only affects the first request when it is called before the view is
 * created; a later change needs another loadShujiaData call.
 */
package com.norrofen.shufadaquan.shujia;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.norrofen.shufadaquan.R;
import com.norrofen.shufadaquan.base.BaseFragment;
import com.norrofen.shufadaquan.data.IShujia;
import com.norrofen.shufadaquan.model.ShujiaInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

import app.network.ServiceLocator;
import app.network.response.HttpResponseListMapper;

import java.util.ArrayList;
import java.util.List;

public class ShujiaTabFragment extends BaseFragment {
    private ProgressBar progressBar;
    private List<ShujiaInfo> itemList;
    private ShujiaImageGridAdapter adapter;
    /**
     * Chaodai code sent with the request; it is 1 unless setChaodaiCode changes it.
     */
    private int chaodaiCode = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_shujia_imagegrid, container, false);
        progressBar = rootView.findViewById(R.id.progressBar);
        itemList = new ArrayList<>();
        adapter = new ShujiaImageGridAdapter(getActivity(), itemList);

        GridView gridView = rootView.findViewById(R.id.shujiaimage_grid);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener((parent, view, position, id) -> {
            Bundle arguments = new Bundle();
            // The tapped item is passed to the detail fragment as a Serializable argument under
            // the key shujiaInfo.
            arguments.putSerializable("shujiaInfo", itemList.get(position));
            ShujiaDetailFragment fragment = new ShujiaDetailFragment();
            fragment.setArguments(arguments);
            navigateTo(fragment);
        });

        loadShujiaData();
        return rootView;
    }

    protected void setChaodaiCode(int chaodaiCode)
    {
        this.chaodaiCode = chaodaiCode;
    }

    /**
     * Needs onCreateView to have run first, since it uses the adapter and the progress bar created
     * there.
     */
    public void loadShujiaData()
    {
        adapter.clear();
        itemList.clear();

        // The first page of ten, the server's default page.
        ServiceLocator.get(getContext()).retrofit.create(IShujia.class).getShujiaByChaodaiCode(chaodaiCode, 0, 10).map(new HttpResponseListMapper(0))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<Object>() {
            @Override
            public void onNext(Object shujiaInfos) {
                progressBar.setVisibility(View.INVISIBLE);
                // The mapped value arrives as Object and is cast to a list of ShujiaInfo before it
                // is appended.
                itemList.addAll((List<ShujiaInfo>) shujiaInfos);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onComplete() {
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }
}
