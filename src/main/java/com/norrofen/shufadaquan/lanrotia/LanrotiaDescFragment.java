/*
 * Shows one copybook's details: it reads a LanrotiaInfo from the arguments and binds the cover, a
 * title line, the description and a horizontal list of page numbers. It then reloads the info
 * asynchronously, sending results to FragmentCallback and errors to LoadErrorHandler, and uses the
 * passed-in info when the load ends empty. The subscription sits in disposables and is cleared
 * with the view. openPageViewer and openDescUrl push new fragments through navigateTo, and
 * addFavorite writes a row to the bfavorite table via the SearchHistoryDatabase instance.
 */
package com.norrofen.shufadaquan.lanrotia;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import config.AdConfig;

import app.calligraphy.ui.ContentAdapter;

import app.network.response.MultiTypeHolder;

import callbacks.FragmentCallback;

import database.SearchHistoryDatabase;

import handlers.LoadErrorHandler;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import lanrotia.LanrotiaDescClickListener;

import lanrotia.HorizontalSpacingDecoration;

import urls.ResourceUrls;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.norrofen.shufadaquan.common.BaseViewFragment;
import com.norrofen.shufadaquan.model.LanrotiaInfo;
import com.norrofen.shufadaquan.model.LanrotiaPageNumberItem;
import com.norrofen.shufadaquan.tools.WebviewFragment;
import com.norrofen.shufazidian.R;

import io.reactivex.Maybe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;

import androidx.fragment.app.Fragment;

import com.norrofen.shufadaquan.utilities.StringUtils;

import toast.Logger2;

/**
 * 碑帖描述页
 */
public class LanrotiaDescFragment extends BaseViewFragment {
    /**
     * Fetched in onCreate; addFavorite opens it for writing.
     */
    public SearchHistoryDatabase prefs;

    /**
     * Read by bindViews, openDescUrl and addFavorite, so setupViews must have set it before they
     * run.
     */
    public LanrotiaInfo lanrotiaInfo;
    
    /**
     * Holds the load subscription so it can be cancelled with the view.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        prefs = SearchHistoryDatabase.getInstance();
    }

    @Override
    public final void onDestroyView() {
        // clear disposes the pending load but leaves the container usable if the view is created
        // again.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.fragment_lanrotia_desc;
    }

    @Override
    public final void setupViews(View view) {
        
        // Nothing is bound unless the arguments carry a "lanrotiaInfo" entry.
        Bundle args = getArguments();
        if (args != null) {
            // A missing entry gives null and the whole setup below is skipped.
            lanrotiaInfo = (LanrotiaInfo) args.getSerializable("lanrotiaInfo");
            if (lanrotiaInfo != null) {
                // 设置工具栏标题为碑帖名称
                setTitle(lanrotiaInfo.getName());
                
                // 设置工具栏菜单
                Toolbar toolbar = view.findViewById(R.id.toolbar);
                if (toolbar != null) {
                    toolbar.inflateMenu(R.menu.menu_lanrotia_desc);
                    toolbar.setOnMenuItemClickListener(new AdConfig(this, 18));
                }
                
                // Views are bound at once from the passed-in info, before the load below
                // completes.
                bindViews(view);
                // A fixed reference handed to both the fallback and the error handler.
                final LanrotiaInfo lanrotiaToLoad = lanrotiaInfo;
                
                // 异步加载碑帖信息
                Maybe<LanrotiaInfo> source = MultiTypeHolder.loadLanrotia(lanrotiaToLoad.getId());
                Maybe<LanrotiaInfo> fallback = Maybe.just(lanrotiaToLoad);
                Disposable observer;
                // Mirrors RxJava's subscribe contract: a NullPointerException is rethrown as is.
                // Fatal errors are rethrown by throwIfFatal, and any other throwable goes to
                // RxJavaPlugins' global handler and is then rethrown wrapped as the cause of a
                // NullPointerException.
                try {
                    // An empty answer falls back to the passed-in info.
                    observer = source.switchIfEmpty(fallback).subscribe(
                            new FragmentCallback(2, this, view),
                            new LoadErrorHandler(8, this, lanrotiaToLoad, view));
                } catch (NullPointerException e) {
                    throw e;
                } catch (Throwable e) {
                    Exceptions.throwIfFatal(e);
                    RxJavaPlugins.onError(e);
                    NullPointerException npe = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
                    npe.initCause(e);
                    throw npe;
                }
                // Registered so onDestroyView can cancel the load.
                disposables.add(observer);
            }
        }
    }
    
    public final void bindViews(View view) {
        ImageView lanrotiaImage = view.findViewById(R.id.lanrotia_image);
        // The cover URL comes from the copybook id; an empty result shows the bundled sleeping256
        // image instead.
        String totalUrl = ResourceUrls.coverUrl(lanrotiaInfo.getId());
        if (TextUtils.isEmpty(totalUrl)) {
            Glide.with(this)
                   .load(R.drawable.sleeping256)
                .placeholder(R.drawable.ic_empty)
                .into(lanrotiaImage);
        } else {
            // A network cover cross-fades in, and ic_empty shows while it loads.
            Glide.with(this)
                   .load(totalUrl)
                   .transition(DrawableTransitionOptions.withCrossFade())
                   .placeholder(R.drawable.ic_empty)
                   .into(lanrotiaImage);
        }
        
        lanrotiaImage.setOnClickListener(new LanrotiaDescClickListener(this, 0));

        // 设置总标题：格式为 朝代—书家—帖名
        String totalTitle = lanrotiaInfo.getChaodai() + "—" + lanrotiaInfo.getShujia() + "—" + lanrotiaInfo.getName();
        // With an empty shujia the middle part is dropped, so A—B—C becomes A—C.
        if (TextUtils.isEmpty(lanrotiaInfo.getShujia())) {
            totalTitle = lanrotiaInfo.getChaodai() + "—" + lanrotiaInfo.getName();
        }
        TextView lanrotiaSummary = view.findViewById(R.id.lanrotia_summary);
        lanrotiaSummary.setText(totalTitle);
        
        // 添加下划线以表示可点击
        if (!TextUtils.isEmpty(lanrotiaInfo.getDesc_url())) {
            // OR keeps the other paint flags and adds only the underline bit.
            lanrotiaSummary.setPaintFlags(lanrotiaSummary.getPaintFlags() | android.graphics.Paint.UNDERLINE_TEXT_FLAG);
            lanrotiaSummary.setOnClickListener(new LanrotiaDescClickListener(this, 1));
        } else {
            // 如果描述url为空，移除下划线和点击事件
            lanrotiaSummary.setPaintFlags(lanrotiaSummary.getPaintFlags() & (~android.graphics.Paint.UNDERLINE_TEXT_FLAG));
            // bindViews is public and may run again, so this branch also removes an underline and
            // listener set by an earlier bind.
            lanrotiaSummary.setOnClickListener(null);
        }
        
        TextView lanrotiaDesc = view.findViewById(R.id.lanrotia_desc);
        lanrotiaDesc.setText(lanrotiaInfo.getDesc());
        
        // 创建页码列表
        int pageCount = lanrotiaInfo.getPage_count();
        ArrayList<LanrotiaPageNumberItem> pageNumbers = new ArrayList<>();
        for (int i = 1; i <= pageCount; i++) {
            pageNumbers.add(new LanrotiaPageNumberItem(String.valueOf(i)));
        }
        
        ContentAdapter adapter = new ContentAdapter(requireActivity(), pageNumbers);
        RecyclerView pageIdRecyclerView = view.findViewById(R.id.page_id);
        pageIdRecyclerView.setLayoutManager(new LinearLayoutManager( requireActivity(), LinearLayoutManager.HORIZONTAL, false));

        // 添加间距装饰器
        if (pageIdRecyclerView.getItemDecorationCount() == 0) {
            // The count check keeps repeated bindViews calls from stacking decorations and
            // widening the gaps.
            pageIdRecyclerView.addItemDecoration(new HorizontalSpacingDecoration());
        }

        pageIdRecyclerView.setAdapter(adapter);
        
        // A static field, so every ContentAdapter shares it and the latest bind replaces it; it is
        // built around this fragment and the page list from this bind.
        ContentAdapter.cache = new FragmentCallback(1, this, pageNumbers);
    }

    /**
     * 打开碑帖页面浏览
     */
    public final void openPageViewer(int pagePosition, LanrotiaInfo lanrotiaInfo) {
        Bundle args = new Bundle();
        // Page labels start at 1 and the viewer index at 0, so page 3 opens image index 2.
        args.putInt("selectedImageIndex", pagePosition - 1);
        args.putSerializable("lanrotiaInfo", lanrotiaInfo);
        
        Fragment viewerFragment = new LanrotiaViewPagerFragment();
        viewerFragment.setArguments(args);

        navigateTo(viewerFragment);
    }


    /**
     * 打开描述网页
     */
    public final void openDescUrl() {
        // The web page gets the copybook name as its title and desc_url as its address.
        final Fragment f = new WebviewFragment();
        final Bundle bundle = new Bundle();
        bundle.putString("title", lanrotiaInfo.getName());
        bundle.putString("url", lanrotiaInfo.getDesc_url());
        f.setArguments(bundle);

        navigateTo(f);
    }

    /**
     * Adds this copybook to the favourites (user.db table bfavorite), unless it is there already.
     */
    public final void addFavorite() {
        // A row with the same bid already present shows lanrotia_favorite_exists and nothing is
        // written.
        SQLiteDatabase db = prefs.getWritableDatabase();
        String[] bid = {String.valueOf(lanrotiaInfo.getId())};
        if (android.database.DatabaseUtils.queryNumEntries(db, "bfavorite", "bid=?", bid) > 0) {
            Logger2.show(requireContext(), getString(R.string.lanrotia_favorite_exists));
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("bid", lanrotiaInfo.getId());
        cv.put("lanrotia", lanrotiaInfo.getName());
        // One column holds the shujia, or the dynasty when shujia is empty.
        cv.put("shujiaOrChaodai", TextUtils.isEmpty(lanrotiaInfo.getShujia()) ? lanrotiaInfo.getChaodai() : lanrotiaInfo.getShujia());
        cv.put("shuti", lanrotiaInfo.getShuti_detail());
        cv.put("pageCount", lanrotiaInfo.getPage_count());
        // ctime stores when the favourite was added, as a string from StringUtils.
        cv.put("ctime", StringUtils.getCurrentTimeString());
        db.insert("bfavorite", null, cv);
        Logger2.show(requireContext(), getString(R.string.lanrotia_favorite_added));
    }
}
