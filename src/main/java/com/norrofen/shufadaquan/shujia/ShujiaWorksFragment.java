/*
 * Lists the works of the calligrapher named in the "shujiaName" argument. setupViews sets the
 * title to that name plus the "works" string. It binds a ShujiaWorksAdapter over a new list to the
 * ListView, with item clicks going to HistoryItemClickListener mode 5. It then subscribes to
 * listByShujia(name) through mappers in modes 3 and 4, which end in FragmentResultCallback mode 0.
 * Errors raised while building or subscribing the chain are reported to RxJavaPlugins and rethrown
 * as a NullPointerException.
 */
package com.norrofen.shufadaquan.shujia;

import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.norrofen.shufadaquan.common.BaseViewFragment;
import com.norrofen.shufadaquan.main.MyApplication;

import listener.HistoryItemClickListener;

import java.util.ArrayList;

import app.network.response.HttpResponseListMapper;

import io.reactivex.Observable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

import registration.client.RemoteRegistrationRepository;

import app.network.response.MultiTypeHolder;

import app.calligraphy.ui.FragmentResultCallback;
import app.calligraphy.ui.ShujiaWorksAdapter;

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
        // A missing argument bundle, or a missing name, makes this line or the StringBuilder below
        // throw.
        String name = getArguments().getString("shujiaName");

        setTitle(new StringBuilder(name)
                .append(getString(com.norrofen.shufazidian.R.string.works))
                .toString());
        setHasOptionsMenu(true);

        ListView listView = view.findViewById(com.norrofen.shufazidian.R.id.work_list);
        works = new ArrayList<>();
        this.adapter = new ShujiaWorksAdapter(requireActivity(), works);
        listView.setAdapter(this.adapter);
        listView.setOnItemClickListener(new HistoryItemClickListener(this, 5));
        progressBar = view.findViewById(com.norrofen.shufazidian.R.id.progressBar);

        adapter.items.clear();

        MultiTypeHolder.getInstance();

        Observable request = ((RemoteRegistrationRepository) RemoteRegistrationRepository.getInstance(MyApplication.getInstance()).target)
                .listByShujia(name);
        HttpResponseListMapper itemMapper = new HttpResponseListMapper(3);
        HttpResponseListMapper responseMapper = new HttpResponseListMapper(4);
        FragmentResultCallback callback = new FragmentResultCallback(this, 0);
        // Two nested blocks catch errors from the two stages of building the chain and treat them
        // the same way.
        try {
            // Each emission passes through itemMapper (unwrap), then responseMapper (to LanrotiaInfo), and then
            // reaches the callback.
            Observable mappedObserver = request.map(itemMapper);
            try {
                mappedObserver.map(responseMapper).subscribe(callback);
            } catch (NullPointerException e) {
                // A NullPointerException is rethrown unchanged. This also lets the wrapped
                // exception from the inner block pass the outer catch without being reported a
                // second time.
                throw e;
            } catch (Throwable e) {
                // Fatal errors are rethrown as they are. Any other throwable is passed to
                // RxJavaPlugins.onError, then rethrown as a NullPointerException with the original
                // as its cause.
                Exceptions.throwIfFatal(e);
                RxJavaPlugins.onError(e);
                NullPointerException wrapped = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
                wrapped.initCause(e);
                throw wrapped;
            }
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            RxJavaPlugins.onError(e);
            NullPointerException wrapped = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
            wrapped.initCause(e);
            throw wrapped;
        }

    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        // Removes every options-menu item while the list is shown.
        menu.clear();
    }



}
