package com.norrofen.shufadaquan.shujia;

import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.norrofen.shufadaquan.common.BaseViewFragment;
import com.norrofen.shufadaquan.main.MyApplication;

import itemclick.HistoryItemClickListener;

import java.util.ArrayList;

import app.ads.LayoutUtil;

import mapper.ResponseMapper;

import registration.client.RemoteRegistrationRepository;

import resource.ResourceResolver;

import app.network.response.MultiTypeHolder;

import shujiaui.ContentDisplayCallback;
import app.calligraphy.ui.ShujiaWorksAdapter;

import util.CommonUtils;

public class ShujiaWorksFragment extends BaseViewFragment {

    public ProgressBar progressBar;
    public ArrayList works;
    public ShujiaWorksAdapter adapter;

    @Override
    public final int getLayoutResId() {
        return com.norrofen.shufazidian.R.layout.fragment_shujia_works;
    }

    @Override
    public final void setupViews(View view) {
        // Requires a "shujiaName" argument. The same name is used for the title and for the
        // listByShujia query.
        String name = getArguments().getString("shujiaName");

        setTitle(LayoutUtil.formatTitle(name)
                .append(getString(com.norrofen.shufazidian.R.string.works))
                .toString());
        setupToolbar();

        ListView listView = view.findViewById(com.norrofen.shufazidian.R.id.work_list);
        works = new ArrayList<>();
        this.adapter = new ShujiaWorksAdapter(requireActivity(), works);
        listView.setAdapter(this.adapter);
        listView.setOnItemClickListener(new HistoryItemClickListener(this, 5));
        progressBar = view.findViewById(com.norrofen.shufazidian.R.id.progressBar);

        // Empties the list before the request so only this calligrapher's works are shown.
        adapter.items.clear();

        MultiTypeHolder.getInstance();

        xf.j_2 request = ((RemoteRegistrationRepository) RemoteRegistrationRepository.getInstance(MyApplication.getInstance()).service)
                .listByShujia(name);
        ResponseMapper itemMapper = new ResponseMapper(24);
        ResponseMapper responseMapper = new ResponseMapper(23);
        ContentDisplayCallback callback = new ContentDisplayCallback(this, 0);
        // Subscribing may only surface NullPointerException. Any other non-fatal failure is
        // reported and rethrown wrapped in one, with the original as its cause. An exception
        // wrapped by the inner handler is rethrown unchanged by the outer one, so it is reported
        // only once.
        try {
            // Each emission passes through itemMapper (24), then responseMapper (23), and then
            // reaches the callback.
            jg.g_2 mappedObserver = new jg.g_2(callback, responseMapper, 1);
            try {
                request.f(new jg.g_2(mappedObserver, itemMapper, 1));
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                CommonUtils.throwIfFatal(e);
                ResourceResolver.reportError(e);
                NullPointerException wrapped = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
                wrapped.initCause(e);
                throw wrapped;
            }
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            CommonUtils.throwIfFatal(e);
            ResourceResolver.reportError(e);
            NullPointerException wrapped = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
            wrapped.initCause(e);
            throw wrapped;
        }

    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        menu.clear();
    }



}
