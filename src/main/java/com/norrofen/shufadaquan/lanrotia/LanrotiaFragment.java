/*
 * onCreateView builds the grid and the script tabs, then each tab selection fetches one script's
 * list. Each fetch first cancels the previous subscription, empties the list and shows the
 * progress bar. The server answer passes through two HttpResponseListMapper steps and the argument
 * filter, and FragmentResultCallback kind 1 receives the result. The adapter shares this
 * fragment's item list and unlocked-id set, so a change to either appears once the adapter is
 * notified. onDestroyView ends any pending request and releases the adapter's native ad.
 */
package com.norrofen.shufadaquan.lanrotia;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.norrofen.shufadaquan.base.BaseFragment;
import com.norrofen.shufadaquan.main.MainActivity;
import com.norrofen.shufadaquan.main.MyApplication;
import com.norrofen.shufadaquan.model.LanrotiaInfo;
import com.norrofen.shufazidian.R;

import java.util.ArrayList;
import java.util.HashSet;

import af.DispatchRunnable;
import app.calligraphy.ui.FragmentResultCallback;
import app.network.response.HttpResponseListMapper;
import app.ui.GridItemDecoration;
import app.ui.SectionSpanLookup;
import config.AdConfig;
import flags.AppFlags;
import io.reactivex.disposables.CompositeDisposable;
import lanrotia.LanrotiaGridAdapter;
import registration.client.RemoteRegistrationRepository;

/**
 * The Copybooks tab: one tab per script (lanrotia/shuti), a three-column grid of covers. Items past
 * the free ones are locked (LanrotiaGridAdapter); a locked tap offers the subscription page or a
 * rewarded ad (LanrotiaItemClickListener type 19, LanrotiaUnlockRunnable). Optional arguments
 * "chaodai" and "shujia" keep only the copybooks of that dynasty or calligrapher.
 */
public class LanrotiaFragment extends BaseFragment {
    /** Script codes of the tabs, in the order of R.array.lanrotia_shuti_names. */
    public static final String[] SHUTI_CODES = {"kai", "xing", "cao", "li", "zhuan"};

    public TabLayout tabLayout;
    public RecyclerView grid;
    public ProgressBar progressBar;
    /**
     * A raw list handed to the adapter at creation, so it has to be changed in place and never
     * replaced.
     */
    public ArrayList items;
    public LanrotiaGridAdapter adapter;
    /** Ids unlocked by a rewarded ad; kept in memory only, shared with the adapter. */
    public final HashSet<Integer> unlockedIds = new HashSet<>();
    /**
     * Null when the argument is absent, which turns that filter off.
     */
    public String chaodai;
    public String shujia;
    public String currentShuti;
    /**
     * Holds the current request's callback, so a tab switch or view teardown can cancel it.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_lanrotia, container, false);
        Bundle args = getArguments();
        if (args != null) {
            chaodai = args.getString("chaodai");
            shujia = args.getString("shujia");
        }
        tabLayout = v.findViewById(R.id.tab_layout);
        grid = v.findViewById(R.id.lanrotia_grid);
        progressBar = v.findViewById(R.id.progressBar);

        items = new ArrayList<>();
        adapter = new LanrotiaGridAdapter(requireActivity(), items);
        adapter.adLoader = new AdConfig(this, 19);
        adapter.favoriteIds = unlockedIds;
        // Locks follow the app-wide flag; users with full access see none (LanrotiaGridAdapter).
        adapter.adsEnabled = AppFlags.adsEnabled;
        GridLayoutManager layoutManager = new GridLayoutManager(requireContext(), 3);
        // The grid has three spans; SectionSpanLookup decides how many spans each position takes.
        layoutManager.setSpanSizeLookup(new SectionSpanLookup(this, 2));
        grid.setLayoutManager(layoutManager);
        // Converts 4 dp of spacing to pixels: at density 2.75 that is round(11.0), which is 11 px.
        grid.addItemDecoration(new GridItemDecoration(this, Math.round(4 * getResources().getDisplayMetrics().density), 1));
        grid.setAdapter(adapter);

        String[] names = getResources().getStringArray(R.array.lanrotia_shuti_names);
        for (int i = 0; i < SHUTI_CODES.length; i++) {
            // Only the first tab is added as selected; each tab carries its script code as a tag,
            // so the listener knows what to load.
            tabLayout.addTab(tabLayout.newTab().setText(names[i]).setTag(SHUTI_CODES[i]), i == 0);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                loadShuti((String) tab.getTag());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the current tab again scrolls to the top instead of fetching again.
                grid.scrollToPosition(0);
            }
        });
        // Once laid out, the tabs scroll if they do not fit the width, else they fill it.
        tabLayout.post(new DispatchRunnable(28, this, tabLayout, tabLayout.getChildAt(0)));
        // The first tab was selected before the listener was added, so no callback fired for it
        // and its list is loaded here.
        loadShuti(SHUTI_CODES[0]);
        return v;
    }

    /** Replaces the grid with the copybooks of one script. */
    public final void loadShuti(String shuti) {
        currentShuti = shuti;
        // Cancels any answer still pending for the previous script, so it cannot fill the grid
        // after the switch.
        disposables.clear();
        items.clear();
        // Notified right after the clear, so the grid never shows positions the list no longer
        // holds.
        adapter.notifyDataSetChanged();
        progressBar.setVisibility(View.VISIBLE);
        FragmentResultCallback callback = new FragmentResultCallback(this, 1);
        // The filter casts every element to LanrotiaInfo, so it must come after both mappers and
        // would throw on anything else.
        RemoteRegistrationRepository.getInstance(MyApplication.getInstance()).listByShuti(shuti)
                .map(new HttpResponseListMapper(3))
                .map(new HttpResponseListMapper(4))
                .map(list -> filterByArguments((java.util.List) list))
                .subscribe(callback);
        // Added to disposables so the next clear, on a tab switch or onDestroyView, disposes this
        // request.
        disposables.add(callback);
    }

    /** Keeps only the items matching the "chaodai" and "shujia" arguments, when given. */
    public final ArrayList filterByArguments(java.util.List list) {
        ArrayList kept = new ArrayList<>();
        for (Object o : list) {
            LanrotiaInfo info = (LanrotiaInfo) o;
            // equals is called on the argument, so an item whose field is null just fails the
            // match. For example, with chaodai set and shujia null, only the dynasty is compared.
            if (chaodai != null && !chaodai.equals(info.getChaodai())) continue;
            if (shujia != null && !shujia.equals(info.getShujia())) continue;
            kept.add(info);
        }
        return kept;
    }

    /** Reports a copybook feature event (lock shown, subscription, rewarded ad) for one item. */
    public final void logEvent(String action, LanrotiaInfo info) {
        // An event is sent only when the host is MainActivity; otherwise nothing is logged.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).logFeatureEvent("lanrotia", action, "content_id", String.valueOf(info.getId()));
        }
    }

    public final String getFormattedString(Object[] args, int resId) {
        // Formats resId with args in array order, which must follow the string's placeholders.
        return getString(resId, args);
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.loadNativeAdIfReady();
    }

    @Override
    public void onDestroyView() {
        // Cleared before super, so the pending request ends while the views it would fill still
        // exist.
        disposables.clear();
        adapter.destroyNativeAd();
        super.onDestroyView();
    }
}
