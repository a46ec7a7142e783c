/*
 * A search screen that looks up entries by title from a remote service, lists the results and
 * shows earlier search keywords as tappable tags. onCreate gets the history store and the result
 * list before any view exists, and onCreateView builds the adapter around that list and wires the
 * listeners. onCreateView either starts a search at once from argument keywords or shows the
 * history panel. submitSearch checks the typed text before handing it to searchShulun.
 * searchShulun resets the list and sends the request off the main thread, delivering the first
 * response to SearchResultCallback on the main thread.
 */
package com.norrofen.shufadaquan.shulun;

import database.SearchHistoryDatabase;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.adapter.ListItemAdapter;
import app.ads2.InterstitialAd;
import app.calligraphy.ui.SearchEnterKeyListener;
import app.calligraphy.ui.SearchFocusListener;
import app.ads.ClickRouter;
import app.network.ServiceLocator;
import app.network.response.HttpResponseListMapper;
import app.network.response.MultiTypeHolder;
import app.ui.EditorActionHandler;
import app.ui.SearchResultCallback;

import click.SwitchClickListener;

import com.norrofen.shared.http.HttpResponse;
import com.norrofen.shufadaquan.base.BaseFragment;
import com.norrofen.shufadaquan.common.ClearableEditText;
import com.norrofen.shufadaquan.common.FlowLayout;
import com.norrofen.shufadaquan.data.IShulun;
import com.norrofen.shufadaquan.main.MyApplication;
import com.norrofen.shufadaquan.model.ShulunInfo;
import com.norrofen.shufazidian.R;



import listener.HistoryItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.Observable;

import io.reactivex.schedulers.Schedulers;



import io.reactivex.android.schedulers.AndroidSchedulers;

import toast.Logger2;

import network.NetworkChecker;

import history.HistoryItem;

/**
 * 书论搜索界面
 */
public class ShulunSearchFragment extends BaseFragment {
    public ClearableEditText searchBox;
    public SearchHistoryDatabase historyStore;
    /**
     * Backing list for shulunAdapter; it is created in onCreate so that it exists when
     * onCreateView passes it to the adapter.
     */
    public ArrayList searchResults;
    public ListItemAdapter shulunAdapter;
    public ListView searchResultList;
    public RelativeLayout searchHistoryLayout;
    public FlowLayout historyFlowLayout;
    public ProgressBar progressBar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Singleton history store, used here both for the history tags and for converting input to
        // simplified characters in submitSearch.
        historyStore = SearchHistoryDatabase.getInstance();
        searchResults = new ArrayList();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_shulun_search, container, false);
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new ClickRouter(this, 15));
        searchBox = rootView.findViewById(R.id.searchBox);
        searchResultList = rootView.findViewById(R.id.search_result_list);
        shulunAdapter = new ListItemAdapter(requireActivity(), searchResults, 1);
        searchResultList.setOnItemClickListener(new HistoryItemClickListener(this, 6));
        searchResultList.setAdapter(shulunAdapter);
        searchHistoryLayout = rootView.findViewById(R.id.search_history);
        historyFlowLayout = rootView.findViewById(R.id.history_flowlayout);
        progressBar = rootView.findViewById(R.id.progressBar);
        Bundle bundle = getArguments();
        // When arguments carry keywords the search runs immediately and the history panel's
        // visibility is left as inflated; otherwise the panel is shown only when the "slshistory"
        // table has rows.
        if (bundle != null && bundle.containsKey("shulunHistoryKeywords")) {
            String keywords = bundle.getString("shulunHistoryKeywords");
            searchShulun(keywords);
        } else {
            if (historyStore.isTableEmpty("slshistory")) {
                searchHistoryLayout.setVisibility(View.GONE);
            } else {
                searchHistoryLayout.setVisibility(View.VISIBLE);
            }
        }
        // Tags are built in both branches above, so they exist even when a search was started from
        // arguments; they appear in the order getSlsHistory returns them.
        ArrayList<HistoryItem> historyList = historyStore.getSlsHistory();
        if (historyList.size() != 0) {
            for (HistoryItem item : historyList) {
                // The keyword reaches the click listener inside a one-element array rather than as
                // a plain String.
                String[] text = new String[1];
                text[0] = item.keyword;
                TextView tv = new TextView(requireActivity());
                tv.setText(text[0]);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                tv.setBackgroundResource(R.drawable.tag_text);
                tv.setOnClickListener(new SwitchClickListener(3, this, text));
                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // setMargins takes pixels, so each tag gets 15px of space on its right and bottom
                // inside the flow layout.
                layoutParams.setMargins(0, 0, 15, 15);
                tv.setLayoutParams(layoutParams);
                historyFlowLayout.addView(tv);
            }
        }
        searchBox.setOnKeyListener(new SearchEnterKeyListener(this, 1));
        searchBox.setOnEditorActionListener(new EditorActionHandler(this, 3));
        searchBox.setOnFocusChangeListener(new SearchFocusListener(this, 1));
        // The focus listener is attached before focus is requested, so it also observes this first
        // focus gain.
        searchBox.requestFocus();
        // submitSearch calls getInstance again with the same arguments before deciding whether to
        // show the ad.
        InterstitialAd ad = InterstitialAd.getInstance(requireActivity(), getString(R.string.interstitial_ad_unit_id));
        ad.loadAd();
        return rootView;
    }

    /**
     * Checks run in order and each failure shows a message and stops: the converted text must be
     * non-empty, contain at least one character in U+4E00–U+9FA5 and have a network connection.
     * Example: "abc" fails the character check, while "王a" passes because find() needs only one
     * match.
     */
    public final void submitSearch() {
        String keywords = searchBox.getText().toString();
        keywords = historyStore.toSimplified(keywords);
        // Emptiness is tested after conversion; whitespace-only input is not empty here and is
        // rejected by the character check instead.
        if (keywords.equals("")) {
            Logger2.show(requireActivity(), getString(R.string.input_word_to_search));
            return;
        }
        Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher matcher = pattern.matcher(keywords);
        if (!matcher.find()) {
            Logger2.show(requireActivity(), getString(R.string.please_input_chinese));
            return;
        }
        if (!NetworkChecker.isAvailable()) {
            Logger2.show(requireActivity(), getString(R.string.no_network_connection));
            return;
        }
        InterstitialAd ad = InterstitialAd.getInstance(requireActivity(), getString(R.string.interstitial_ad_unit_id));
        // Called on every submission that passes validation, with threshold 8 and the preference
        // key passed as-is, before the request is made.
        ad.showWhenCountReached(8, "pref_key_shulun_search");
        searchShulun(keywords);
    }

    public final void searchShulun(String keywords) {
        SwitchClickListener.hideKeyboard(requireActivity());
        historyFlowLayout.setVisibility(View.GONE);
        searchResultList.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        // Both the field list and the adapter's items are cleared so no old result stays on screen
        // while the new request runs.
        searchResults.clear();
        shulunAdapter.items.clear();
        MultiTypeHolder.getInstance();
        Observable<HttpResponse<List<ShulunInfo>>> observable = ServiceLocator
                .getInstance(MyApplication.getAppContext()).retrofit
                .create(IShulun.class).getShulunByTitle(keywords, 0, 10);
        HttpResponseListMapper mapper = new HttpResponseListMapper(2);
        // Because of subscribeOn the mapper runs on an io thread, and observeOn moves delivery to
        // the main thread. firstElement keeps only the first emission, and SearchResultCallback
        // receives the fragment and the keywords.
        observable.map(mapper)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .firstElement()
                .subscribe(new SearchResultCallback(this, keywords, 2));
    }
}
