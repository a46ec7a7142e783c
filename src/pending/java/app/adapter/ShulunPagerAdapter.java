package app.adapter;

import java.util.ArrayList;
import java.util.List;

import m1.o0;
import m1.w0_2;
import m1.y_2;

/**
 * fragments and titles are matched by index; the page count comes from fragments alone, so titles
 * needs at least as many entries.
 */
public final class ShulunPagerAdapter extends w0_2 {
    public final ArrayList fragments;
    public final List titles;

    public ShulunPagerAdapter(o0 o0Var, ArrayList arrayList, List list) {
        super(o0Var, 1);
        this.fragments = arrayList;
        this.titles = list;
    }

    @Override
    public final int c() {
        return this.fragments.size();
    }

    @Override
    public final CharSequence d(int i) {
        return (CharSequence) this.titles.get(i);
    }

    @Override
    public final y_2 k(int i) {
        return (y_2) this.fragments.get(i);
    }
}
