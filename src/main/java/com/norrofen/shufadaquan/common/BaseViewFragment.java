package com.norrofen.shufadaquan.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.norrofen.shufadaquan.base.BaseFragment;
import com.norrofen.shufazidian.R;

import app.ads.ClickRouter;

/**
 * 带 Toolbar 的 Fragment 基类。
 * 统一处理 toolbar 初始化、导航按钮点击、setTitle 以及 onCreateView 的模板流程。
 * 子类只需实现 {@link #getLayoutResId()} 和 {@link #setupViews(View)}。
 *
 * <p>注意：{@link #toolbar} 仅在 {@link #onCreateView(LayoutInflater, ViewGroup)} 调用后有效。
 */
public abstract class BaseViewFragment extends BaseFragment {
    public Toolbar toolbar;
    public boolean ownMenu;

    public final void setTitle(String title) {
        if (toolbar != null) toolbar.setTitle(title);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false; the returned view is attached by its caller.
        View view = inflater.inflate(getLayoutResId(), container, false);
        toolbar = view.findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new ClickRouter(this, 19));
        }
        setupViews(view);
        // A menu the screen put on its own toolbar, with its own click handler, stays there.
        ownMenu = toolbar != null && toolbar.getMenu().size() > 0;
        return view;
    }

    /**
     * Makes this screen's toolbar the activity's action bar, so the menus that it and its tabs add
     * to the activity show on it. setSupportActionBar takes the navigation button over, so it is
     * set to go back again. A toolbar with a menu of its own is left as it is, as setSupportActionBar
     * would clear that menu.
     */
    public final void showMenusOnToolbar() {
        if (toolbar == null || ownMenu) return;
        ((AppCompatActivity) requireActivity()).setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new ClickRouter(this, 19));
    }

    public abstract int getLayoutResId();
    public abstract void setupViews(View view);
}
