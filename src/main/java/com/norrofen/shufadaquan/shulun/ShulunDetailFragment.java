/*
 * Shows one theory text passed in the fragment arguments. setupViews reads the ShulunInfo, puts
 * its title in the toolbar and fills four text views, joining dynasty and author with the slash
 * string resource. onPrepareOptionsMenu empties the menu.
 */
package com.norrofen.shufadaquan.shulun;

import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.norrofen.shufadaquan.common.BaseViewFragment;
import com.norrofen.shufadaquan.model.ShulunInfo;
import com.norrofen.shufazidian.R;

/**
 * One theory text ("shulunInfo" argument): its title in the toolbar and on the page, the dynasty
 * and author, the summary and the full text.
 */
public class ShulunDetailFragment extends BaseViewFragment {

    @Override
    public final int getLayoutResId() {
        return R.layout.fragment_shulun_detail;
    }

    @Override
    public final void setupViews(View view) {
        setHasOptionsMenu(true);
        // The fragment must be created with a "shulunInfo" Serializable argument. Without
        // arguments, or without that key, this line or the next throws.
        ShulunInfo shulunInfo = (ShulunInfo) getArguments().getSerializable("shulunInfo");
        setTitle(shulunInfo.getTitle());
        ((TextView) view.findViewById(R.id.shulun_title)).setText(shulunInfo.getTitle());
        ((TextView) view.findViewById(R.id.shulun_shujia)).setText(
                shulunInfo.getChaodai() + getString(R.string.slash) + shulunInfo.getShujia());
        ((TextView) view.findViewById(R.id.shulun_summary)).setText(shulunInfo.getSimple_desc());
        ((TextView) view.findViewById(R.id.shulun_content)).setText(shulunInfo.getDetail_desc());
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        // setHasOptionsMenu(true) in setupViews is what makes this method get called. Clearing the
        // menu leaves the toolbar with no items while this screen shows.
        menu.clear();
    }
}
