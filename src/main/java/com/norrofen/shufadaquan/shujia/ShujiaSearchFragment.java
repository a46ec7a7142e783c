/*
 * Searches calligraphers by keyword and shows the results in a three-column grid. onCreate sets
 * historyManager and the items list and preloads an interstitial ad. setupViews relies on both
 * fields being set. If the "shujiaHistoryKeywords" argument is present, setupViews searches at
 * once; otherwise it builds clickable tags from the saved search history. performSearch converts
 * the typed query with toSimplified and validates it, then calls searchByKeyword. searchByKeyword
 * clears the grid, shows the progress bar and sends a Retrofit request. The request runs on the io
 * scheduler and hands its first result to SearchResultCallback on the main thread.
 */
package com.norrofen.shufadaquan.shujia;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads2.InterstitialAd;

import click.SwitchClickListener;

import com.norrofen.shared.http.HttpResponse;
import com.norrofen.shufadaquan.common.BaseViewFragment;
import com.norrofen.shufadaquan.common.ClearableEditText;
import com.norrofen.shufadaquan.common.FlowLayout;
import com.norrofen.shufadaquan.data.IShujia;
import com.norrofen.shufadaquan.main.MyApplication;
import com.norrofen.shufadaquan.model.ShujiaInfo;

import config.AdConfig;

import network.NetworkChecker;

import database.SearchHistoryDatabase;

import history.HistoryItem;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import app.network.ServiceLocator;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.network.response.HttpResponseListMapper;
import app.network.response.MultiTypeHolder;

import app.ui.EditorActionHandler;
import app.ui.SearchResultCallback;

import app.calligraphy.ui.ContentAdapter;
import app.calligraphy.ui.GridSpacingDecoration;
import app.calligraphy.ui.SearchEnterKeyListener;
import app.calligraphy.ui.SearchFocusListener;

import toast.Logger2;

public class ShujiaSearchFragment extends BaseViewFragment {


    public RelativeLayout historyLayout;
    public FlowLayout historyFlowLayout;
    public ClearableEditText searchBox;
    public ProgressBar progressBar;
    public SearchHistoryDatabase historyManager;
    public ContentAdapter adapter;
    public RecyclerView resultGrid;
    public ArrayList items;

    @Override
    public final int getLayoutResId() {
        return com.norrofen.shufazidian.R.layout.fragment_shujia_search;
    }

    @Override
    public final void setupViews(View view) {
        setHasOptionsMenu(true);
        searchBox = view.findViewById(com.norrofen.shufazidian.R.id.searchBox);
        resultGrid = view.findViewById(com.norrofen.shufazidian.R.id.search_result_grid);
        // items must already be set by onCreate, because the adapter is built around it here.
        adapter = new ContentAdapter(items, new AdConfig(this, 15));

        int n = 8;
        // An 8 dp gap converted to pixels; at density 2.0 this gives 16 px, used both as padding
        // and as the decoration spacing.
        int spacingPx = Math.round(n * getResources().getDisplayMetrics().density);
        this.resultGrid.setLayoutManager(new GridLayoutManager(requireContext(), 3));
        this.resultGrid.setPadding(spacingPx, spacingPx, spacingPx, spacingPx);
        // With clipping off, rows can scroll into the padding instead of being cut at its edge.
        this.resultGrid.setClipToPadding(false);
        this.resultGrid.addItemDecoration(new GridSpacingDecoration(spacingPx, 0));
        this.resultGrid.setAdapter(this.adapter);
        historyLayout = view.findViewById(com.norrofen.shufazidian.R.id.search_history);
        historyFlowLayout = view.findViewById(com.norrofen.shufazidian.R.id.history_flowlayout);
        progressBar = view.findViewById(com.norrofen.shufazidian.R.id.progressBar);

        Bundle args = getArguments();
        // When keywords are passed in, the history tags and the focus listener are skipped. The
        // key and editor-action listeners below are attached in both cases.
        if (args != null && args.containsKey("shujiaHistoryKeywords")) {
            // Keywords passed in: search directly, without the history list
            String keywords = args.getString("shujiaHistoryKeywords");
            searchByKeyword(keywords);
        } else {
        // The history container is hidden when the "sshistory" table has no rows.
        if (historyManager.isTableEmpty("sshistory"))
            historyLayout.setVisibility(View.GONE);
        else
            historyLayout.setVisibility(View.VISIBLE);
        ArrayList historyKeywords = historyManager.getSearchHistory();
        if (historyKeywords.size() != 0) {
            for (Object hk : historyKeywords) {
                // Each tag gets its own one-element array holding its keyword, which is handed to
                // its SwitchClickListener.
                String[] keyword = new String[1];
                keyword[0] = ((HistoryItem) hk).keyword;
                FragmentActivity activity = requireActivity();
                TextView textView = new TextView(activity);
                textView.setText(keyword[0]);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
                textView.setBackgroundResource(com.norrofen.shufazidian.R.drawable.tag_text);
                textView.setOnClickListener(new SwitchClickListener(2, this, keyword));
                // The 15 px right and bottom margins space the tags inside the
                // flow layout.
                ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The margins are 15 raw pixels, not dp, so the gap between tags shrinks on denser
                // screens.
                marginLayoutParams.setMargins(0, 0, 15, 15);
                textView.setLayoutParams(marginLayoutParams);
                historyFlowLayout.addView(textView);
            }
        }
        searchBox.setOnFocusChangeListener(new SearchFocusListener(this, 0));
        }

        searchBox.setOnKeyListener(new SearchEnterKeyListener(this, 0));
        searchBox.setOnEditorActionListener(new EditorActionHandler(this, 2));
        searchBox.requestFocus();

    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        menu.clear();
    }

    public final void performSearch() {
        String searchQuery = searchBox.getText().toString();
        String simplifiedSearchQuery = historyManager.toSimplified(searchQuery);
        // Checks the query after toSimplified; an empty result shows the "input word" message.
        if (simplifiedSearchQuery.equals(""))
            Logger2.show(requireActivity(), getString(com.norrofen.shufazidian.R.string.input_word_to_search));
        else if (!Pattern.compile("[\u4E00-\u9FA5]").matcher(simplifiedSearchQuery).find())
            Logger2.show(requireActivity(), getString(com.norrofen.shufazidian.R.string.please_input_chinese));
        else {
            if (!NetworkChecker.isAvailable())
                Logger2.show(requireActivity(), getString(com.norrofen.shufazidian.R.string.no_network_connection));
            else {
                InterstitialAd adManager = InterstitialAd.getInstance(requireActivity(), getString(com.norrofen.shufazidian.R.string.interstitial_ad_unit_id));
                // The interstitial call comes before the search starts and runs only for queries
                // that passed all checks.
                adManager.showWhenCountReached(8, "pref_key_shujia_search");
                searchByKeyword(simplifiedSearchQuery);
            }
        }
    }

    public final void searchByKeyword(String keyword) {
        historyFlowLayout.setVisibility(View.GONE);
        resultGrid.setVisibility(View.VISIBLE);
        SwitchClickListener.hideKeyboard(requireActivity());
        // Clears the adapter's list and redraws, so old results vanish before the new request
        // returns.
        adapter.items.clear();
        adapter.notifyDataSetChanged();


        progressBar.setVisibility(View.VISIBLE);



        MultiTypeHolder.getInstance();

        Observable<HttpResponse<List<ShujiaInfo>>> shujiaByKeyword = ServiceLocator.getInstance(MyApplication.getInstance()).retrofit
                .create(IShujia.class).getShujiaByKeyword(keyword);
        // Mode 0 is applied to each response first and mode 1 to its output second; the order of
        // the two map calls matters.
        HttpResponseListMapper responseMapper = new HttpResponseListMapper(0);
        Observable mapped = shujiaByKeyword.map(responseMapper);
        HttpResponseListMapper listMapper = new HttpResponseListMapper(1);
        mapped.map(listMapper)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .firstElement()
                .subscribe(new SearchResultCallback(this, keyword, 1));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        historyManager = SearchHistoryDatabase.getInstance();
        items = new ArrayList<>();

        // Loads the ad when the fragment is created, so it can be loaded before performSearch asks
        // to show it.
        InterstitialAd adManager = InterstitialAd.getInstance(requireActivity(), getString(com.norrofen.shufazidian.R.string.interstitial_ad_unit_id));
        adManager.loadAd();
    }
}
