package com.norrofen.shufadaquan.more;

import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.norrofen.shufadaquan.R;
import com.norrofen.shufadaquan.common.BaseViewFragment;
import com.norrofen.shufadaquan.data.DataManager;
import com.norrofen.shufadaquan.model.MoreAppInfo;
import com.norrofen.shufadaquan.utilities.SingleToast;

import io.reactivex.observers.DefaultObserver;

import java.util.ArrayList;
import java.util.List;

public class MoreFragment extends BaseViewFragment {
    private List<MoreAppInfo> itemList;
    private MoreAppAdapter adapter;
    private ProgressBar progressBar;

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_more;
    }

    @Override
    protected void initViews(View wrapped) {
        setHasOptionsMenu(true);
        setTitle(getString(R.string.more));

        ListView lv = (ListView) wrapped.findViewById(R.id.more_list);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String url = itemList.get(position).getDownload_link();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        });

        itemList = new ArrayList<>();
        adapter = new MoreAppAdapter(getActivity(), itemList);
        lv.setAdapter(adapter);

        progressBar = (ProgressBar) wrapped.findViewById(R.id.more_progressbar);
        getAppInfo();
    }

    private void getAppInfo() {
        progressBar.setVisibility(View.VISIBLE);
        DataManager.getInstance(getContext()).getAllApps()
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
                        SingleToast.show(getActivity(), e.getLocalizedMessage());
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
        menu.clear();
    }
}
