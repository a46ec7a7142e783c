/*
 * Shows dictionary results for one script: onCreate fixes sortCode from the "sort" argument unless
 * the parent already set it, and onCreateView builds a three-column result grid plus a tag cloud
 * of past searches read from the dicthistory table, newest first. loadResults either copies a
 * cached list for the query into results and refreshes the adapter, or hides the history, shows
 * the spinner and starts a search on the shared SearchRepository, handing the outcome to a
 * SearchResultCallback. results is the same list object the adapter was given, so it is changed in
 * place and then announced. lastQuery outlives view rebuilds and is replayed after onCreateView.
 */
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

import app.ads2.TaggedCallback;
import app.analytics.AnalyticsLogger;
import app.dispatch.TaskDispatcher;
import app.repository.SearchProvider;
import app.repository.SearchRepository;
import app.search.HtmlDictionarySearch;
import app.state2.PrimaryProvider;
import app.ui.ActionClickListener;
import app.ui.DictAdapter;
import app.ui.GridItemDecoration;
import app.ui.SearchResultCallback;
import app.ui.SectionSpanLookup;

import callback.DataChangeListener;

import com.norrofen.shufadaquan.base.BaseFragment;
import com.norrofen.shufadaquan.common.FlowLayout;
import com.norrofen.shufadaquan.common.KeywordSearchHistoryInfo;
import com.norrofen.shufazidian.R;

import database.SearchHistoryDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** A single tab inside the Dictionary section representing one script style (kai, xing, cao …). */
public class DictTabFragment extends BaseFragment implements DataChangeListener {

    public String sortCode;

    public static String toScriptType(String sortCode) {
        // Maps a sort code to its analytics label, e.g. "7" gives "cao"; null and any unlisted
        // code give "unknown".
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
     * Keyed by query text only; each tab has its own cache and its own sortCode, so a hit is for
     * this tab's script. Nothing in this class writes to it; loadResults only reads it.
     */
    public final HashMap<String, List> resultCache = new HashMap<>();

    // ── Views ─────────────────────────────────────────────────────────────────
    public RecyclerView resultGrid;

    public ProgressBar loadingBar;

    public RelativeLayout historyContainer;

    public FlowLayout historyFlow;

    /**
     * Taken from the shared instance in onCreate and used to read the search history.
     */
    public SearchHistoryDatabase dictDatabase;

    /**
     * Created once in onCreate and handed to the adapter in onCreateView, so it outlives view
     * rebuilds; it is mutated in place, never replaced.
     */
    public ArrayList results;

    public DictAdapter resultAdapter;

    /**
     * Last query passed to loadResults, recorded even when that call returns early.
     */
    public String lastQuery;

    @Override
    public final void onDestroyView() {
        // loadingBar is nulled so setLoadingVisible does nothing until the next onCreateView.
        if (resultAdapter != null) resultAdapter.release();
        loadingBar = null;
        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // onResume and onDataChanged both request a native ad, so one is tried whenever the
        // fragment resumes or its data listener fires.
        if (resultAdapter != null) resultAdapter.loadNativeAdIfReady();
    }

    @Override
    public final void onDataChanged() {
        if (resultAdapter != null) resultAdapter.loadNativeAdIfReady();
    }

    public final void logSearchResult(int resultCount, String provider) {
        // Returns while detached because requireContext would throw.
        if (!isAdded()) return;
        Bundle props = new Bundle();
        props.putString("script_type", toScriptType(sortCode));
        props.putLong("has_results", resultCount > 0 ? 1L : 0L);
        // Buckets the count: 0 or less gives "0", 1 gives "1", 3 gives "2_5", 12 gives "6_20", 25
        // gives "21_plus".
        props.putString("result_count_bucket",
                resultCount <= 0 ? "0" : resultCount == 1 ? "1" : resultCount <= 5 ? "2_5"
                        : resultCount <= 20 ? "6_20" : "21_plus");
        props.putString("provider", provider);
        AnalyticsLogger.logEvent(requireContext(), "search_result_received", props);
    }

    // ── Search execution ──────────────────────────────────────────────────────

    /**
     * Queries the dictionary for {@code resultKey} and updates the grid view.
     * Results already fetched for the same key are taken from the in-memory cache.
     */
    public final void loadResults(String resultKey) {
        // Stored before the guards so a query that arrives while the view is absent is kept for
        // the replay in onCreateView.
        lastQuery = resultKey;
        if (TextUtils.isEmpty(resultKey)) return;
        // A null resultGrid means onCreateView hasn't run, so the views touched below would be
        // missing.
        if (!isAdded() || getActivity() == null || resultGrid == null) return;

        List cached = resultCache.get(resultKey);
        if (cached == null) {
            // The history is hidden and the spinner shown before the request is made, so the
            // loading state is visible while it runs.
            historyContainer.setVisibility(View.INVISIBLE);
            historyFlow.setVisibility(View.GONE);
            resultGrid.setVisibility(View.VISIBLE);
            setLoadingVisible(true);
            // Lazily create the shared repository (double-checked locking).
            if (SearchRepository.instance == null) {
                synchronized (SearchRepository.class) {
                    if (SearchRepository.instance == null) {
                        HtmlDictionarySearch htmlSearch = new HtmlDictionarySearch();
                        // The repository is static, so every tab and every later query share this
                        // one instance and its two providers.
                        List providers = Arrays.asList(new SearchProvider[]{htmlSearch, new PrimaryProvider()});
                        SearchRepository.instance = new SearchRepository(providers, 0);
                    }
                }
            }
            // This fragment and the query key go to the callback, which takes over handling of the
            // observable's result.
            SearchRepository.instance.search(0, resultKey, sortCode, null).subscribe(new SearchResultCallback(this, resultKey, 0));
        } else {
            // Cache hit: no request is made, the spinner is hidden and the views switch as in the
            // miss branch.
            setLoadingVisible(false);
            historyContainer.setVisibility(View.INVISIBLE);
            historyFlow.setVisibility(View.GONE);
            resultGrid.setVisibility(View.VISIBLE);
            // Clearing and refilling the shared list, rather than assigning a new one, keeps the
            // adapter pointing at the data it displays.
            results.clear();
            results.addAll(cached);
            resultAdapter.notifyDataSetChanged();
            // Cache hits are logged with provider "cache" and the cached size.
            logSearchResult(cached.size(), "cache");
        }
    }

    public final void setLoadingVisible(boolean v) {
        // Null-checked because onDestroyView clears the bar.
        if (loadingBar != null) loadingBar.setVisibility(v ? View.VISIBLE : View.GONE);
    }

    // ── Fragment lifecycle ────────────────────────────────────────────────────

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dictDatabase = SearchHistoryDatabase.getInstance();
        results = new ArrayList();
        // The parent's getCurrentTabFragment may already have set sortCode; only while it is null
        // is the "sort" argument read, falling back to "9" (kai) when there are no arguments or no
        // such key.
        if (this.sortCode == null) {
            this.sortCode = getArguments() != null ? getArguments().getString("sort", "9") : "9";
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dict_page, container, false);

        // A fresh adapter per view, bound to the long-lived results list, so earlier results
        // reappear after a view rebuild.
        resultAdapter = new DictAdapter(requireActivity(), results);
        resultGrid = view.findViewById(R.id.search_result_grid);

        loadingBar = view.findViewById(R.id.search_loading);

        // Three spans per row; SectionSpanLookup decides how many each item takes.
        final GridLayoutManager gridLayout = new GridLayoutManager(requireActivity(), 3);
        gridLayout.setSpanSizeLookup(new SectionSpanLookup(this, 0));
        resultGrid.setLayoutManager(gridLayout);
        // 8 dp in pixels, e.g. density 2.75 gives Math.round(22.0) = 22; the same value pads the
        // grid and spaces the items.
        final int spacing = Math.round(8 * getResources().getDisplayMetrics().density);
        resultGrid.setPadding(spacing, spacing, spacing, spacing);
        // With clipToPadding off, items scroll through the padding instead of being cut at its
        // edge.
        resultGrid.setClipToPadding(false);
        resultGrid.addItemDecoration(new GridItemDecoration(this, spacing, 0));

        historyContainer = view.findViewById(R.id.search_history);
        historyFlow = view.findViewById(R.id.history_flowlayout);
        resultAdapter.adLoader = new TaggedCallback(this, 2);
        resultGrid.setAdapter(resultAdapter);

        historyFlow.removeAllViews();
        // Reads every history row, newest ctime first, so the tags appear in most-recent order.
        Cursor cursor = dictDatabase.getReadableDatabase().rawQuery("SELECT * FROM dicthistory order by ctime desc", null);
        List<KeywordSearchHistoryInfo> list = new ArrayList<>();
        // moveToFirst returns false on an empty table, so the loop is skipped and the list stays
        // empty.
        if (cursor.moveToFirst()) {
            do {
                list.add(new KeywordSearchHistoryInfo(SearchHistoryDatabase.getString(cursor, "keyword"),
                        SearchHistoryDatabase.getString(cursor, "ctime")));

            } while (cursor.moveToNext());
        }
        cursor.close();
        if (list.isEmpty()) {
            // With no history, the container is made INVISIBLE, keeping its space, while the flow
            // layout is GONE and takes none.
            historyContainer.setVisibility(View.INVISIBLE);
            historyFlow.setVisibility(View.GONE);
        } else {
            historyContainer.setVisibility(View.VISIBLE);
            historyFlow.setVisibility(View.VISIBLE);
            for (KeywordSearchHistoryInfo e : list) {
                // The keyword is wrapped in a one-element array and handed to the tag's click
                // listener.
                String[] searchStr = {e.getKeyWord()};
                TextView historyTagView = new TextView(requireActivity());
                historyTagView.setText(searchStr[0]);
                // Text is 18 sp; the margins below are 15 px right and bottom, not scaled by
                // density.
                historyTagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                historyTagView.setBackgroundResource(R.drawable.tag_text);
                historyTagView.setOnClickListener(new ActionClickListener(this, searchStr, 0));
                ViewGroup.MarginLayoutParams margins = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                margins.setMargins(0, 0, 15, 15);
                historyTagView.setLayoutParams(margins);
                historyFlow.addView(historyTagView);
            }
        }

        // Restore most-recent query and results if this fragment has been visited before.
        if (!TextUtils.isEmpty(lastQuery)) {
            // Posted on the grid so the replay runs on a later pass of the main thread, after this
            // method has returned the view.
            resultGrid.post(new TaskDispatcher(this, 13));
        }

        return view;
    }
}
