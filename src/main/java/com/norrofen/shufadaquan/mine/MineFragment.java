/*
 * Builds the "mine" page: a toolbar installed as the activity's action bar and a list of fixed
 * menu entries. Clicks on the list go to ItemClickHandler. View references live only between
 * onCreateView and onDestroyView, and onResume restores the toolbar title while they exist.
 */
package com.norrofen.shufadaquan.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.ump.ConsentInformation;
import com.norrofen.shufadaquan.base.BaseFragment;
import com.norrofen.shufazidian.R;

import consent.ConsentManager;

import java.util.ArrayList;

import app.mine.MineItem;

import app.ui2.ItemClickHandler;
import app.ui2.ListItemAdapter;

public class MineFragment extends BaseFragment {

    public Toolbar toolbar;
    public ListView optionList;
    public ListItemAdapter adapter;

    @Override
    public final String getPageName() {
        return "mine";
    }

    /**
     * Drops the view references so the fragment holds nothing from the destroyed view hierarchy;
     * onResume checks toolbar for null because of this.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        toolbar = null;
        optionList = null;
        adapter = null;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);

        // The hosting activity must be an AppCompatActivity, or the cast on the next line throws
        // ClassCastException.
        toolbar = view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setTitle(getString(R.string.mine));
        setHasOptionsMenu(true);

        ArrayList<MineItem> items = new ArrayList<>();
        items.add(new MineItem(R.drawable.round_workspace_premium_24, R.string.mine_subscription));
        items.add(new MineItem(R.drawable.ic_book_white_24dp, R.string.bookmark));
        items.add(new MineItem(R.drawable.round_star_24, R.string.favorite));
        items.add(new MineItem(R.drawable.ic_feedback_white_24dp, R.string.feedback));
        items.add(new MineItem(R.drawable.round_privacy_tip_24, R.string.privacy_policy));
        // The privacy-options entry appears only when the consent status is REQUIRED, so every
        // entry after it moves down one position when it is present.
        if (ConsentManager.getInstance(getContext()).getPrivacyOptionsRequirementStatus() ==
                ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED) {
            items.add(new MineItem(R.drawable.round_privacy_tip_24, R.string.privacy_options));
        }
        items.add(new MineItem());
        items.add(new MineItem(R.drawable.ic_info_white_24dp, R.string.about));

        // The same value 1 is passed to both the adapter and the click handler.
        adapter = new ListItemAdapter(getContext(), items, 1);
        optionList = view.findViewById(R.id.option_list);
        optionList.setAdapter(adapter);
        optionList.setOnItemClickListener(new ItemClickHandler(this, 1));

        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // toolbar is null once the view has been destroyed, so the title is reset only while a
        // view exists.
        if (toolbar != null) {
            toolbar.setTitle(R.string.mine);
        }
    }
}
