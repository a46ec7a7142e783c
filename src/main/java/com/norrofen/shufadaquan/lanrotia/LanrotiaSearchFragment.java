/*
 * Drives the copybook search screen: it checks the typed text, runs a remote search through
 * RxJava, shows the copybooks in a three-column grid and keeps the searched keywords in the
 * bshistory table, which it shows as tappable tags. performSearch rejects empty text, text with no
 * CJK ideograph and an offline device, logging a search_failed event for each case. Otherwise it
 * hands the simplified text to runSearch. runSearch clears the grid, subscribes to the search and
 * adds the subscription to disposables. showResults then fills the adapter and records the
 * keyword. runSearch reads historyFlowLayout, resultGrid, progressBar and adapter, so it may only
 * run after onCreateView has assigned them.
 */
package com.norrofen.shufadaquan.lanrotia;

import click.SwitchClickListener;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads2.InterstitialAd;
import app.analytics.AnalyticsLogger;
import app.analytics.ChineseTextClassifier;
import app.analytics.NameVersion;
import app.ads.ClickRouter;

import lanrotia.LanrotiaGridAdapter;

import com.norrofen.shufadaquan.base.BaseFragment;
import com.norrofen.shufadaquan.common.ClearableEditText;
import com.norrofen.shufadaquan.common.FlowLayout;
import com.norrofen.shufadaquan.main.MyApplication;
import com.norrofen.shufazidian.R;

import config.AdConfig;
import network.NetworkChecker;
import app.network.response.HttpResponseListMapper;
import registration.client.RemoteRegistrationRepository;
import database.SearchHistoryDatabase;
import app.calligraphy.ui.GridSpacingDecoration;
import history.HistoryItem;
import io.reactivex.Observable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.disposables.CompositeDisposable;
import toast.Logger2;
import app.ui.ActionClickListener;
import app.ui.EditorActionHandler;
import app.ui.FocusHandler;
import app.ui.KeyHandler;
import app.ui.SectionSpanLookup;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.norrofen.shufadaquan.utilities.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LanrotiaSearchFragment extends BaseFragment {

    public RelativeLayout historyLayout;
    public FlowLayout historyFlowLayout;
    public ProgressBar progressBar;
    public RecyclerView resultGrid;
    /**
     * Created in onCreate and handed to the adapter's constructor in onCreateView.
     */
    public ArrayList results;
    public LanrotiaGridAdapter adapter;
    public ClearableEditText searchBox;
    /**
     * The SearchHistoryDatabase singleton: it both converts text to simplified characters and
     * stores the bshistory table.
     */
    public SearchHistoryDatabase preferences;
    /**
     * Holds the search subscription. clear() in onDestroyView disposes it but leaves the container
     * usable for a view created later.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public final String getPageName() {
        return "copybook_search";
    }

    @Override
    public final void onDestroyView() {
        // Disposing first means a search still in flight cannot call showResults after the view is
        // gone.
        disposables.clear();
        // The adapter is null until onCreateView has built the view, so the ad is released only
        // if there is one.
        if (adapter != null) adapter.destroyNativeAd();
        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (adapter != null) adapter.loadNativeAdIfReady();
    }

    public final void performSearch() {
        String text = searchBox.getText().toString();
        // Only the exact empty string is rejected here. A value such as "  " goes on and fails the
        // CJK check instead, because it has no ideograph.
        if (text.equals("")) {
            Logger2.show(requireActivity(), getString(R.string.input_word_to_search));
            Context context = requireContext();
            Bundle bundle = new Bundle();
            // Analytics classifies the raw input, while the search itself uses the simplified
            // text.
            NameVersion info = ChineseTextClassifier.classify(text);
            bundle.putString("input_type", info.name);
            bundle.putString("input_length_bucket", info.version);
            bundle.putString("content_type", "copybook");
            bundle.putString("reason_code", "empty_input");
            AnalyticsLogger.logEvent(context, "search_failed", bundle);
            return;
        }
        // Conversion comes before the CJK test, so the test and the query both see the simplified
        // text.
        String simplified = preferences.toSimplified(text);

        String regexPattern = "[\u4e00-\u9fa5]";
        Pattern patt = Pattern.compile(regexPattern);
        Matcher matc = patt.matcher(simplified);
        // find() needs just one ideograph anywhere in the text. For example, "abc字" passes and the
        // whole string is searched.
        if (!matc.find()) {
            Logger2.show(requireActivity(), getString(R.string.please_input_chinese));
            Context context = requireContext();
            Bundle bundle = new Bundle();
            NameVersion info = ChineseTextClassifier.classify(text);
            bundle.putString("input_type", info.name);
            bundle.putString("input_length_bucket", info.version);
            bundle.putString("content_type", "copybook");
            bundle.putString("reason_code", "unsupported_input");
            AnalyticsLogger.logEvent(context, "search_failed", bundle);
            return;
        }

        // Connectivity is checked last, so empty or non-Chinese input is reported even when
        // offline.
        boolean connected = NetworkChecker.isAvailable();
        if (!connected) {
            Logger2.show(requireActivity(), getString(R.string.no_network_connection));
            Context context = requireContext();
            Bundle bundle = new Bundle();
            NameVersion info = ChineseTextClassifier.classify(text);
            bundle.putString("input_type", info.name);
            bundle.putString("input_length_bucket", info.version);
            bundle.putString("content_type", "copybook");
            bundle.putString("reason_code", "offline");
            AnalyticsLogger.logEvent(context, "search_failed", bundle);
            return;
        }

        // This ad call happens only after all three checks pass; calling runSearch directly skips
        // it.
        InterstitialAd.getInstance(requireActivity(), getString(R.string.interstitial_ad_unit_id))
                .showWhenCountReached(10, "pref_key_pinyin_search");
        runSearch(simplified);
    }

    /**
     * Runs a query and shows its results. performSearch passes the simplified text here. onCreateView passes
     * saved history keywords straight in, skipping the empty, CJK and network checks.
     */
    public final void runSearch(String text) {
        // Before the request, the keyboard and history tags are hidden and the grid and spinner
        // are shown.
        SwitchClickListener.hideKeyboard(requireActivity());
        historyFlowLayout.setVisibility(View.GONE);
        resultGrid.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        Bundle bundle = new Bundle();
        NameVersion info = ChineseTextClassifier.classify(text);
        bundle.putString("input_type", info.name);
        bundle.putString("input_length_bucket", info.version);
        bundle.putString("content_type", "copybook");
        AnalyticsLogger.logEvent(requireContext(), "search_submitted", bundle);

        // Old results are removed before the request, so showResults adds to an empty list.
        adapter.items.clear();
        adapter.notifyDataSetChanged();
        // The error handler uses this application context rather than requireContext, which would
        // throw once the fragment is detached.
        Context context = requireContext().getApplicationContext();
        View view = getView();

        Observable source = ((RemoteRegistrationRepository) RemoteRegistrationRepository.getInstance(MyApplication.getInstance()).target)
                .searchByText(text);
        HttpResponseListMapper categoryMapper = new HttpResponseListMapper(3);
        HttpResponseListMapper listFormatter = new HttpResponseListMapper(4);

        // The mapped value is cast to List and passed to showResults with the keyword.
        Consumer<Object> callback = result -> showResults((List) result, text, view);

        // results pass categoryMapper, then listFormatter, then reach the callback
        try {
            // categoryMapper sees each result before listFormatter.
            Observable formatted = source.map(categoryMapper).map(listFormatter);
            try {
                // On error the spinner is hidden and the message is shown, and the grid stays
                // empty.
                disposables.add(formatted.subscribe(callback, error -> {
                    progressBar.setVisibility(View.INVISIBLE);
                    Logger2.show(context, ((Throwable) error).getLocalizedMessage());
                }));
            } catch (NullPointerException e) {
                // NullPointerExceptions pass through unchanged.
                throw e;
            } catch (Throwable e) {
                // Fatal errors are rethrown as they are. Any other failure is first reported to
                // RxJavaPlugins.onError, then thrown as a NullPointerException that carries it as
                // the cause.
                Exceptions.throwIfFatal(e);
                RxJavaPlugins.onError(e);
                NullPointerException npe = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
                npe.initCause(e);
                throw npe;
            }
        } catch (NullPointerException e) {
            // The outer handler treats failures from building the map chain the same way the inner
            // one treats failures from subscribe.
            throw e;
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            RxJavaPlugins.onError(e);
            NullPointerException npe = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
            npe.initCause(e);
            throw npe;
        }
    }

    /**
     * Shows one search's copybooks and records the keyword in the bshistory table (ctime updated
     * when it is there already). No result shows not_found.
     */
    public final void showResults(List result, String text, View view) {
        // The result can arrive after the fragment is detached. Returning here avoids
        // requireContext and getString, which would throw.
        if (!isAdded()) {
            return;
        }
        progressBar.setVisibility(View.INVISIBLE);
        historyLayout.setVisibility(View.GONE);
        // An empty result only shows a message, so keywords that find nothing never enter
        // bshistory.
        if (result.isEmpty()) {
            Logger2.show(requireContext(), getString(R.string.not_found));
            return;
        }
        adapter.items.addAll(result);
        adapter.notifyDataSetChanged();
        SQLiteDatabase db = preferences.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("ctime", StringUtils.getCurrentTimeString());
        // This is an update-then-insert. A keyword already stored only has its ctime refreshed.
        // When no row matches, update returns 0 and a new row with the keyword and ctime is
        // inserted.
        if (db.update("bshistory", values, "keyword = ?", new String[]{text}) == 0) {
            values.put("keyword", text);
            db.insert("bshistory", null, values);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferences = SearchHistoryDatabase.getInstance();
        // The list exists before onCreateView builds the adapter around it.
        results = new ArrayList<>();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                        ViewGroup parent, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_lanrotia_search, parent, false);

        Toolbar toolbar = v.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new ClickRouter(this, 16));

        searchBox = v.findViewById(R.id.searchBox);
        resultGrid = v.findViewById(R.id.search_result_grid);

        adapter = new LanrotiaGridAdapter(requireActivity(), results);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(requireContext(), 3);
        gridLayoutManager.setSpanSizeLookup(new SectionSpanLookup(this, 3));
        resultGrid.setLayoutManager(gridLayoutManager);
        // The 4 dp gap is converted to pixels. For example, at density 2.75 it is 11 px.
        resultGrid.addItemDecoration(new GridSpacingDecoration(
                Math.round(4 * getResources().getDisplayMetrics().density),
                1));
        adapter.adLoader = new AdConfig(this, 21);
        resultGrid.setAdapter(adapter);

        historyLayout = v.findViewById(R.id.search_history);

        historyFlowLayout = v.findViewById(R.id.history_flowlayout);
        progressBar = v.findViewById(R.id.progressBar);

        Bundle bundle = getArguments();
        // A keyword passed in the arguments is searched at once. This call needs the views and
        // adapter above to be assigned already.
        if (bundle != null && bundle.containsKey("lanrotiaHistoryKeywords")) {
            String keyWords = bundle.getString("lanrotiaHistoryKeywords");
            runSearch(keyWords);
        } else {
            // True when bshistory has no rows, and in that case the history panel is hidden.
            boolean showHistory = preferences.isTableEmpty("bshistory");
            if (showHistory)
                historyLayout.setVisibility(View.GONE);
            else
                historyLayout.setVisibility(View.VISIBLE);
        }
        // The tags are built even when a search from the arguments has already started.
        ArrayList<HistoryItem> history = preferences.getBsHistory();
        if (history.size() != 0) {

            for (HistoryItem item : history) {
                // Each tag hands its keyword to its click listener in a one-element array.
                final String[] text = new String[]{item.keyword};
                TextView tv = new TextView(requireActivity());
                tv.setText(text[0]);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
                tv.setBackgroundResource(R.drawable.tag_text);
                tv.setOnClickListener(new ActionClickListener(this, text, 2));

                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Each tag gets 15 px of space on its right and bottom inside the flow layout.
                layoutParams.setMargins(0, 0, 15, 15);
                tv.setLayoutParams(layoutParams);

                historyFlowLayout.addView(tv);
            }
        }
        searchBox.setOnFocusChangeListener(new FocusHandler(this, 5));

        searchBox.setOnKeyListener(new KeyHandler(this, 1));
        searchBox.setOnEditorActionListener(new EditorActionHandler(this, 4));
        searchBox.requestFocus();

        // The interstitial is loaded each time this view is created.
        InterstitialAd.getInstance(requireActivity(), getString(R.string.interstitial_ad_unit_id)).loadAd();

        return v;
    }
}
