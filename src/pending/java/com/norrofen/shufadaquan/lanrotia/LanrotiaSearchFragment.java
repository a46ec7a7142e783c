package com.norrofen.shufadaquan.lanrotia;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ads.InterstitialAdManager;
import ads.RefreshListener;
import app.analytics.AnalyticsLogger;
import app.analytics.ChineseTextClassifier;
import analytics.InputInfo;
import app.ads.ClickRouter;

import lanrotia.LanrotiaGridAdapter;

import com.norrofen.shufadaquan.base.BaseFragment;
import com.norrofen.shufadaquan.common.ClearableEditText;
import com.norrofen.shufadaquan.common.FlowLayout;
import com.norrofen.shufadaquan.main.MyApplication;
import com.norrofen.shufazidian.R;

import config.AdConfig;
import connectivity.NetworkUtil;
import crash.CrashReporter;
import data.BeitieDataSource;
import database.SearchHistoryDatabase;
import app.calligraphy.ui.GridSpacingDecoration;
import history.HistoryItem;
import mapper.ResponseMapper;
import operator.OperatorWrapper;
import reactive.ResultSource;
import repository.BeitieRepository;
import search.SearchResultCallback;
import toast.Logger2;
import app.ui.ActionClickListener;
import app.ui.EditorActionHandler;
import app.ui.FocusHandler;
import app.ui.KeyHandler;
import app.ui.SectionSpanLookup;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Search screen for copybooks. It implements RefreshListener so that a refresh reloads the
 * adapter's native ad.
 */
public class LanrotiaSearchFragment extends BaseFragment implements RefreshListener {

    public RelativeLayout historyLayout;
    public FlowLayout historyFlowLayout;
    public ProgressBar progressBar;
    public RecyclerView resultGrid;
    public ArrayList results;
    public LanrotiaGridAdapter adapter;
    public ClearableEditText searchBox;
    public SearchHistoryDatabase preferences;

    @Override
    public final String getPageName() {
        return "copybook_search";
    }

    @Override
    public final void A() {
        // The adapter is null until y has built the view, so the ad is released only if there is
        // one.
        if (adapter != null) adapter.destroyNativeAd();
        // flag the fragment framework checks after this lifecycle callback
        G = true;
    }

    @Override
    public final void G() {
        super.G();
        if (adapter != null) adapter.loadNativeAdIfReady();
    }

    @Override
    public final void onRefresh() {
        if (adapter != null) adapter.loadNativeAdIfReady();
    }

    /**
     * The input is checked in this order: empty, then no Chinese character, then no network. Each
     * failure shows a toast, logs search_failed with its own reason_code and returns without
     * searching.
     */
    public final void performSearch() {
        String text = searchBox.getText().toString();
        if (text.equals("")) {
            Logger2.showToast(P(), k(R.string.input_word_to_search));
            Context context = Q();
            Bundle bundle = new Bundle();
            // Empty input is still classified, so the failure event carries the same input fields
            // as the others.
            InputInfo info = ChineseTextClassifier.classify(text);
            bundle.putString("input_type", info.type);
            bundle.putString("input_length_bucket", info.lengthBucket);
            bundle.putString("content_type", "copybook");
            bundle.putString("reason_code", "empty_input");
            AnalyticsLogger.logEvent(context, "search_failed", bundle);
            return;
        }
        // The CJK check and the search both use the simplified text. The failure events use the
        // text as typed.
        String simplified = preferences.toSimplified(text);

        // Because find() needs only one character in U+4E00 to U+9FA5, mixed input such as "abc字"
        // passes.
        String regexPattern = "[\u4e00-\u9fa5]";
        Pattern patt = Pattern.compile(regexPattern);
        Matcher matc = patt.matcher(simplified);
        if (!matc.find()) {
            Logger2.showToast(P(), k(R.string.please_input_chinese));
            Context context = Q();
            Bundle bundle = new Bundle();
            InputInfo info = ChineseTextClassifier.classify(text);
            bundle.putString("input_type", info.type);
            bundle.putString("input_length_bucket", info.lengthBucket);
            bundle.putString("content_type", "copybook");
            bundle.putString("reason_code", "unsupported_input");
            AnalyticsLogger.logEvent(context, "search_failed", bundle);
            return;
        }

        P();
        boolean connected = NetworkUtil.isConnected();
        if (!connected) {
            Logger2.showToast(P(), k(R.string.no_network_connection));
            Context context = Q();
            Bundle bundle = new Bundle();
            InputInfo info = ChineseTextClassifier.classify(text);
            bundle.putString("input_type", info.type);
            bundle.putString("input_length_bucket", info.lengthBucket);
            bundle.putString("content_type", "copybook");
            bundle.putString("reason_code", "offline");
            AnalyticsLogger.logEvent(context, "search_failed", bundle);
            return;
        }

        // This is reached only after all three checks pass, so rejected searches never count
        // toward the interstitial.
        InterstitialAdManager.getInstance(P(), k(R.string.interstitial_ad_unit_id))
                .showWhenCountReached(10, "pref_key_pinyin_search");
        runSearch(simplified);
    }

    /**
     * Runs a query and shows its results. performSearch passes the simplified text here. y passes
     * saved history keywords straight in, skipping the empty, CJK and network checks.
     */
    public final void runSearch(String text) {
        com.bumptech.glide.g_2.t(P());
        historyFlowLayout.setVisibility(View.GONE);
        resultGrid.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        Bundle bundle = new Bundle();
        InputInfo info = ChineseTextClassifier.classify(text);
        bundle.putString("input_type", info.type);
        bundle.putString("input_length_bucket", info.lengthBucket);
        bundle.putString("content_type", "copybook");
        AnalyticsLogger.logEvent(Q(), "search_submitted", bundle);

        // Old results are cleared before the new query starts, so stale items are not shown while
        // the progress bar is up.
        adapter.items.clear();
        adapter.notifyDataSetChanged();
        Context context = Q().getApplicationContext();
        View view = I;

        BeitieRepository.getInstance();
        ResultSource source = ((BeitieDataSource) BeitieDataSource.get(MyApplication.getAppContext()).instance)
                .searchByText(text);
        ResponseMapper categoryMapper = new ResponseMapper(24);
        ResponseMapper listFormatter = new ResponseMapper(25);
        SearchResultCallback callback = new SearchResultCallback(this, context, view, text, 1);

        // results pass categoryMapper, then listFormatter, then reach the callback
        try {
            // The callback is wrapped first and the mapper last. Subscribing to the outermost
            // wrapper makes categoryMapper see each result before listFormatter.
            OperatorWrapper formatted = new OperatorWrapper(callback, listFormatter, 1);
            try {
                source.subscribeActual(new OperatorWrapper(formatted, categoryMapper, 1));
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                Logger2.throwIfFatal(e);
                CrashReporter.onError(e);
                NullPointerException npe = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
                npe.initCause(e);
                throw npe;
            }
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            Logger2.throwIfFatal(e);
            CrashReporter.onError(e);
            NullPointerException npe = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
            npe.initCause(e);
            throw npe;
        }
    }

    @Override
    public final void w(Bundle savedInstanceState) {
        super.w(savedInstanceState);

        preferences = SearchHistoryDatabase.getInstance();
        results = new ArrayList<>();
    }

    @Override
    public final View y(LayoutInflater inflater,
                        ViewGroup parent) {
        View v = inflater.inflate(R.layout.fragment_lanrotia_search, parent, false);
        ((AppCompatActivity) P())
                .f()
                .J();

        Toolbar toolbar = v.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new ClickRouter(this, 16));

        searchBox = v.findViewById(R.id.searchBox);
        resultGrid = v.findViewById(R.id.search_result_grid);

        // The adapter gets the same results list created in w.
        adapter = new LanrotiaGridAdapter(P(), results);
        P();
        GridLayoutManager gridLayoutManager = new GridLayoutManager();
        gridLayoutManager.g = new SectionSpanLookup(this, 3);
        resultGrid.setLayoutManager(gridLayoutManager);
        // Gaps of 4 dp are converted to pixels. At density 2.625, 10.5 rounds to 11 px.
        resultGrid.addItemDecoration(new GridSpacingDecoration(
                Math.round(4 * j().getDisplayMetrics().density),
                1));
        adapter.adLoader = new AdConfig(this, 21);
        resultGrid.setAdapter(adapter);

        historyLayout = v.findViewById(R.id.search_history);

        historyFlowLayout = v.findViewById(R.id.history_flowlayout);
        progressBar = v.findViewById(R.id.progressBar);

        // Arguments carrying history keywords trigger an immediate search. Otherwise a true
        // "bshistory" flag hides the history layout and false shows it.
        Bundle bundle = g;
        if (bundle != null && bundle.containsKey("lanrotiaHistoryKeywords")) {
            String keyWords = bundle.getString("lanrotiaHistoryKeywords");
            runSearch(keyWords);
        } else {
            boolean showHistory = preferences.getBoolean("bshistory");
            if (showHistory)
                historyLayout.setVisibility(View.GONE);
            else
                historyLayout.setVisibility(View.VISIBLE);
        }
        // History tags are built in both cases, even when the layout is hidden.
        ArrayList<HistoryItem> history = preferences.getBsHistory();
        if (history.size() != 0) {

            for (HistoryItem item : history) {
                final String[] text = new String[]{item.text};
                TextView tv = new TextView(P());
                tv.setText(text[0]);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
                tv.setBackgroundResource(R.drawable.tag_text);
                tv.setOnClickListener(new ActionClickListener(this, text, 2));

                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // These margins are raw pixels and are not scaled by density, unlike the grid
                // spacing.
                layoutParams.setMargins(0, 0, 15, 15);
                tv.setLayoutParams(layoutParams);

                historyFlowLayout.addView(tv);
            }
        }
        searchBox.setOnFocusChangeListener(new FocusHandler(this, 5));

        searchBox.setOnKeyListener(new KeyHandler(this, 1));
        searchBox.setOnEditorActionListener(new EditorActionHandler(this, 4));
        // Focus is requested only after the key and editor listeners are attached.
        searchBox.requestFocus();

        InterstitialAdManager.getInstance(P(), k(R.string.interstitial_ad_unit_id)).loadAd();

        return v;
    }
}
