package com.norrofen.shufadaquan.lanrotia;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ads.AdConfig;

import app.imageloader.ImageManager;

import app.calligraphy.ui.ContentAdapter;

import app.network.response.MultiTypeHolder;

import app.holder.q_2;

import callbacks.FragmentCallback;

import database.SearchHistoryDatabase;

import handlers.LoadErrorHandler;

import image.ImageUrl;

import toast.ThemeColorResolver;

import lanrotia.LanrotiaDescClickListener;

import lanrotia.HorizontalSpacingDecoration;

import urls.ResourceUrls;

import com.bumptech.glide.k;
import com.norrofen.shufadaquan.common.BaseViewFragment;
import com.norrofen.shufadaquan.model.LanrotiaInfo;
import com.norrofen.shufadaquan.model.LanrotiaPageNumberItem;
import com.norrofen.shufadaquan.tools.WebviewFragment;
import com.norrofen.shufazidian.R;

import io.reactivex.internal.disposables.SequentialDisposable;
import io.reactivex.internal.observers.LambdaObserver;

import java.util.ArrayList;

import m1.y_2;

import xf.j_2;

/**
 * 碑帖描述页
 */
public class LanrotiaDescFragment extends BaseViewFragment {
    public SearchHistoryDatabase prefs;

    public LanrotiaInfo lanrotiaInfo;
    
    /**
     * Holds the observer added at the end of setupViews.
     */
    public final cg.a_2 disposables = new cg.a_2(1);

    @Override
    public final void w(Bundle bundle) {
        super.w(bundle);
        prefs = SearchHistoryDatabase.getInstance();
    }

    @Override
    public final void A() {
        disposables.b();
        G = true;
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.fragment_lanrotia_desc;
    }

    @Override
    public final void setupViews(View view) {
        
        // Nothing is bound unless the arguments carry a "lanrotiaInfo" entry.
        Bundle args = g;
        if (args != null) {
            lanrotiaInfo = (LanrotiaInfo) args.getSerializable("lanrotiaInfo");
            if (lanrotiaInfo != null) {
                // 设置工具栏标题为碑帖名称
                setTitle(lanrotiaInfo.getName());
                
                // 设置工具栏菜单
                Toolbar toolbar = view.findViewById(R.id.toolbar);
                // Layouts without a toolbar skip the menu setup.
                if (toolbar != null) {
                    toolbar.m(R.menu.menu_lanrotia_desc);
                    toolbar.setOnMenuItemClickListener(new AdConfig(this, 18));
                }
                
                // Views are bound from the passed-in info first, so content shows before the fetch
                // returns.
                bindViews(view);
                // Pins the instance handed to the fetch, the fallback and the error handler.
                final LanrotiaInfo lanrotiaToLoad = lanrotiaInfo;
                
                // 异步加载碑帖信息
                j_2 source = MultiTypeHolder.getInstance().fetchLanrotia(lanrotiaToLoad.getId());
                jg.j_2 fallback = j_2.d(lanrotiaToLoad);
                LambdaObserver observer = new LambdaObserver<>(
                        new FragmentCallback(2, this, view),
                        new LoadErrorHandler(8, this, lanrotiaToLoad, view));
                // A NullPointerException is rethrown unchanged; any other failure is reported,
                // then rethrown as a NullPointerException carrying the original as its cause.
                try {
                    q_2 parent = new q_2(observer, fallback);
                    observer.c((SequentialDisposable) parent.e);
                    source.f(parent);
                } catch (NullPointerException e) {
                    throw e;
                } catch (Throwable e) {
                    d5.a_2.u(e);
                    ResourceUrls.reportError(e);
                    NullPointerException npe = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
                    npe.initCause(e);
                    throw npe;
                }
                // Added only after subscribing returned without throwing.
                disposables.a(observer);
            }
        }
    }
    
    public final void bindViews(View view) {
        ImageView lanrotiaImage = view.findViewById(R.id.lanrotia_image);
        String totalUrl = ResourceUrls.coverUrl(lanrotiaInfo.getId());
        // An empty cover URL shows placeholder drawables and no network image is requested.
        if (ThemeColorResolver.isEmpty(totalUrl)) {
            ((k) com.bumptech.glide.b_2.b(f()).e(this)
                   .k(R.drawable.sleeping256)
                .k(R.drawable.ic_empty))
                .D(lanrotiaImage);
        } else {
            k request = com.bumptech.glide.b_2.b(f()).e(this)
                   .l(new ImageUrl(totalUrl));
            x3.b_2 transition = new x3.b_2();
            transition.a = new ImageManager();
            ((k) request.G(transition)
                   .k(R.drawable.ic_empty))
                   .D(lanrotiaImage);
        }
        
        lanrotiaImage.setOnClickListener(new LanrotiaDescClickListener(this, 0));

        // 设置总标题：格式为 朝代—书家—帖名
        String totalTitle = lanrotiaInfo.getChaodai() + "—" + lanrotiaInfo.getShujia() + "—" + lanrotiaInfo.getName();
        if (ThemeColorResolver.isEmpty(lanrotiaInfo.getShujia())) {
            totalTitle = lanrotiaInfo.getChaodai() + "—" + lanrotiaInfo.getName();
        }
        TextView lanrotiaSummary = view.findViewById(R.id.lanrotia_summary);
        lanrotiaSummary.setText(totalTitle);
        
        // 添加下划线以表示可点击
        if (!ThemeColorResolver.isEmpty(lanrotiaInfo.getDesc_url())) {
            lanrotiaSummary.setPaintFlags(lanrotiaSummary.getPaintFlags() | android.graphics.Paint.UNDERLINE_TEXT_FLAG);
            lanrotiaSummary.setOnClickListener(new LanrotiaDescClickListener(this, 1));
        } else {
            // 如果描述url为空，移除下划线和点击事件
            lanrotiaSummary.setPaintFlags(lanrotiaSummary.getPaintFlags() & (~android.graphics.Paint.UNDERLINE_TEXT_FLAG));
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
        
        ContentAdapter adapter = new ContentAdapter(P(), pageNumbers);
        RecyclerView pageIdRecyclerView = view.findViewById(R.id.page_id);
        pageIdRecyclerView.setLayoutManager(new LinearLayoutManager( P(), LinearLayoutManager.HORIZONTAL, false));

        // 添加间距装饰器
        if (pageIdRecyclerView.getItemDecorationCount() == 0) {
            pageIdRecyclerView.addItemDecoration(new HorizontalSpacingDecoration());
        }

        pageIdRecyclerView.setAdapter(adapter);
        
        // Assigned on the class, so the most recently bound fragment receives selections.
        ContentAdapter.selectionListener = new FragmentCallback(1, this, pageNumbers);
    }

    /**
     * 打开碑帖页面浏览
     */
    public final void openPageViewer(int pagePosition, LanrotiaInfo lanrotiaInfo) {
        Bundle args = new Bundle();
        // Page labels are 1-based while the viewer index is 0-based, e.g. page 3 opens index 2.
        args.putInt("selectedImageIndex", pagePosition - 1);
        args.putSerializable("lanrotiaInfo", lanrotiaInfo);
        
        y_2 viewerFragment = new LanrotiaViewPagerFragment();
        viewerFragment.U(args);

        navigateTo(viewerFragment);
    }


    /**
     * 打开描述网页
     */
    public final void openDescUrl() {
        final y_2 f = new WebviewFragment();
        final Bundle bundle = new Bundle();
        // The web fragment reads the "title" and "url" keys.
        bundle.putString("title", lanrotiaInfo.getName());
        bundle.putString("url", lanrotiaInfo.getDesc_url());
        f.U(bundle);

        navigateTo(f);
    }
}
