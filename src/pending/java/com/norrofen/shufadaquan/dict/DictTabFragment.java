package com.norrofen.shufadaquan.dict;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads2.RefreshListener;
import app.ads2.TaggedCallback;
import app.analytics.AnalyticsLogger;
import app.dispatch.TaskDispatcher;
import app.model.HistoryEntry;
import app.repository.SearchProvider;
import app.repository.SearchRepository;
import app.search.HtmlDictionarySearch;
import app.state2.PrimaryProvider;
import app.ui.ActionClickListener;
import app.ui.DictAdapter;
import app.ui.GridItemDecoration;
import app.ui.SearchResultCallback;
import app.ui.SectionSpanLookup;
import app.util.UrlUtils;

import com.norrofen.shufadaquan.base.BaseFragment;
import com.norrofen.shufadaquan.common.FlowLayout;
import com.norrofen.shufazidian.R;

import database.SearchHistoryDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** A single tab inside the Dictionary section representing one script style (kai, xing, cao …). */
public class DictTabFragment extends BaseFragment implements RefreshListener {

    public String sortCode;

    /**
     * Inverse naming for DictFragment.sortCodes. null or unrecognised codes give "unknown".
     */
    public static String toScriptType(String sortCode) {
        if (sortCode == null) return "unknown";
        switch (sortCode) {
            case "9": return "kai";
            case "8": return "xing";
            case "7": return "cao";
            case "3": return "zhuan";
            case "6": return "li";
            case "5": return "bei";
            case "4": return "jian";
            case "zhuangke": return "seal";
            default: return "unknown";
        }
    }

    /**
     * Keyed by query text only. Each tab fragment has its own map, and so its own script.
     */
    public final HashMap<String, List> resultCache = new HashMap<>();

    // ── Views ─────────────────────────────────────────────────────────────────
    public RecyclerView resultGrid;

    public ProgressBar loadingBar;

    public RelativeLayout historyContainer;

    public FlowLayout historyFlow;

    public SearchHistoryDatabase dictDatabase;

    public ArrayList results;

    public DictAdapter resultAdapter;

    public String lastQuery;

    @Override
    public final void A() {
        // Releases the adapter before the view references are dropped.
        if (resultAdapter != null) resultAdapter.release();
        loadingBar = null;
        G = true;
    }

    @Override
    public final void G() {
        super.G();
        if (resultAdapter != null) resultAdapter.loadNativeAdIfReady();
    }

    @Override
    public final void refreshHistory() {
        if (resultAdapter != null) resultAdapter.loadNativeAdIfReady();
    }

    public final void logSearchResult(int resultCount, String provider) {
        if (!p()) return;
        Bundle props = new Bundle();
        props.putString("script_type", toScriptType(sortCode));
        props.putLong("has_results", resultCount > 0 ? 1L : 0L);
        // Bucket examples: 0 → "0", 1 → "1", 4 → "2_5", 12 → "6_20", 40 → "21_plus". Negative
        // counts also fall into "0".
        props.putString("result_count_bucket",
                resultCount <= 0 ? "0" : resultCount == 1 ? "1" : resultCount <= 5 ? "2_5"
                        : resultCount <= 20 ? "6_20" : "21_plus");
        props.putString("provider", provider);
        AnalyticsLogger.logEvent(Q(), "search_result_received", props);
    }

    // ── Search execution ──────────────────────────────────────────────────────

    /**
     * Queries the dictionary for {@code resultKey} and updates the grid view.
     * Results already fetched for the same key are taken from the in-memory cache.
     */
    public final void loadResults(String resultKey) {
        lastQuery = resultKey;
        if (TextUtils.isEmpty(resultKey)) return;
        if (!p() || d() == null || resultGrid == null) return;

        // A cache miss starts a network search. A hit refills the grid synchronously.
        List cached = resultCache.get(resultKey);
        if (cached == null) {
            historyContainer.setVisibility(View.INVISIBLE);
            historyFlow.setVisibility(View.GONE);
            resultGrid.setVisibility(View.VISIBLE);
            setLoadingVisible(true);
            // Lazily create the shared repository (double-checked locking).
            if (SearchRepository.instance == null) {
                synchronized (SearchRepository.class) {
                    if (SearchRepository.instance == null) {
                        HtmlDictionarySearch htmlSearch = new HtmlDictionarySearch();
                        new UrlUtils(8);
                        // Providers are handed to the repository in this order: HTML search first,
                        // then PrimaryProvider.
                        List providers = Arrays.asList(new SearchProvider[]{htmlSearch, new PrimaryProvider()});
                        SearchRepository.instance = new SearchRepository(providers, 0);
                    }
                }
            }
            // The result is delivered to SearchResultCallback together with resultKey.
            SearchRepository.instance.search(0, resultKey, sortCode, null).f(new SearchResultCallback(this, resultKey, 0));
        } else {
            setLoadingVisible(false);
            historyContainer.setVisibility(View.INVISIBLE);
            historyFlow.setVisibility(View.GONE);
            resultGrid.setVisibility(View.VISIBLE);
            // results is the list the adapter was built with, so it is refilled in place.
            // Assigning a new list would leave the adapter showing the old data.
            results.clear();
            results.addAll(cached);
            resultAdapter.notifyDataSetChanged();
            logSearchResult(cached.size(), "cache");
        }
    }

    public final void setLoadingVisible(boolean v) {
        if (loadingBar != null) loadingBar.setVisibility(v ? View.VISIBLE : View.GONE);
    }

    // ── Fragment lifecycle ────────────────────────────────────────────────────

    @Override
    public final void w(Bundle savedInstanceState) {
        super.w(savedInstanceState);
        dictDatabase = SearchHistoryDatabase.getInstance();
        results = new ArrayList();
        // Keeps a sortCode already set by DictFragment. Otherwise it falls back to "9", the first
        // code in DictFragment.sortCodes.
        if (this.sortCode == null) {
            this.sortCode = this.g != null ? this.g.getString("sort", "9") : "9";
        }
    }

    @Override
    public final View y(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_dict_page, container, false);

        resultAdapter = new DictAdapter(P(), results);
        resultGrid = view.findViewById(R.id.search_result_grid);

        loadingBar = view.findViewById(R.id.search_loading);

        P();
        final GridLayoutManager gridLayout = new GridLayoutManager();
        gridLayout.g = new SectionSpanLookup(this, 0);
        resultGrid.setLayoutManager(gridLayout);
        // 8 dp converted to pixels. At density 2.75, round(22.0) = 22 px.
        final int spacing = Math.round(8 * j().getDisplayMetrics().density);
        resultGrid.setPadding(spacing, spacing, spacing, spacing);
        // Lets items scroll through the padding instead of being clipped at it.
        resultGrid.setClipToPadding(false);
        // The decoration gets the same spacing as the padding so that gaps between items and edges
        // match.
        resultGrid.addItemDecoration(new GridItemDecoration(this, spacing, 0));

        historyContainer = view.findViewById(R.id.search_history);
        historyFlow = view.findViewById(R.id.history_flowlayout);
        resultAdapter.adLoader = new TaggedCallback(this, 2);
        resultGrid.setAdapter(resultAdapter);

        historyFlow.removeAllViews();
        // Newest first, so the most recent keyword is the first tag.
        Cursor cursor = dictDatabase.getReadableDatabase().rawQuery("SELECT * FROM dicthistory order by ctime desc", null);
        List<HistoryEntry> list = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                list.add(new HistoryEntry(SearchHistoryDatabase.getString(cursor, "keyword"),
                        SearchHistoryDatabase.getString(cursor, "ctime")));

            } while (cursor.moveToNext());
        }
        cursor.close();
        // With no history the grid area is left to results. INVISIBLE keeps the container's space
        // while the flow layout is removed from layout.
        if (list.isEmpty()) {
            historyContainer.setVisibility(View.INVISIBLE);
            historyFlow.setVisibility(View.GONE);
        } else {
            historyContainer.setVisibility(View.VISIBLE);
            historyFlow.setVisibility(View.VISIBLE);
            for (HistoryEntry e : list) {
                String[] searchStr = {e.keyword};
                TextView historyTagView = new TextView(P());
                historyTagView.setText(searchStr[0]);
                historyTagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                historyTagView.setBackgroundResource(R.drawable.tag_text);
                historyTagView.setOnClickListener(new ActionClickListener(this, searchStr, 0));
                ViewGroup.MarginLayoutParams margins = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Right and bottom margins of 15 raw pixels, not dp.
                margins.setMargins(0, 0, 15, 15);
                historyTagView.setLayoutParams(margins);
                historyFlow.addView(historyTagView);
            }
        }

        // Restore most-recent query and results if this fragment has been visited before.
        if (!TextUtils.isEmpty(lastQuery)) {
            // Posted so the replay runs after the grid is attached and laid out.
            resultGrid.post(new TaskDispatcher(this, 13));
        }

        return view;
    }
}
