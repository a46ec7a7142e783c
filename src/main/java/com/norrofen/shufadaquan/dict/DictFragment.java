/*
 * Builds the dictionary search screen: a search box above a tab pager with one DictTabFragment per
 * tab title, each created in onCreateView with the sort code for its position. performSearch
 * normalizes the typed text, logs analytics, rejects empty, non-Chinese or offline input, narrows
 * the query to its first character after a variant lookup, and hands it to the visible tab's
 * loadResults. onCreate must run before onCreateView because it sets tabTitles, queryNormalizer
 * and the restored currentTab. submittedWord, set only by a search that passes every check,
 * decides which page name getPageName reports.
 */
package com.norrofen.shufadaquan.dict;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.ads.ClickRouter;
import app.ads2.InterstitialAd;
import app.analytics.AnalyticsLogger;
import app.analytics.ChineseTextClassifier;
import app.analytics.NameVersion;
import app.dispatch.TaskDispatcher;
import network.NetworkChecker;
import app.ui.DictTabPagerAdapter;
import app.ui.EditorActionHandler;
import app.ui.FocusHandler;
import app.ui.KeyHandler;
import app.ui.PageChangeListener;
import app.ui.VariantTable;

import com.google.android.material.tabs.TabLayout;
import com.norrofen.shufadaquan.base.BaseFragment;
import com.norrofen.shufazidian.R;

import database.SearchHistoryDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import toast.Logger2;

public class DictFragment extends BaseFragment {

    /**
     * Tab positions map to these codes by index, so position 0 is "9", which
     * DictTabFragment.toScriptType reports as kai, and position 7 is "zhuangke", reported as seal.
     * Arrays.asList gives a fixed-size list, so codes can't be added or removed at run time.
     */
    public static final List<String> sortCodes = Arrays.asList("9", "8", "7", "3", "6", "5", "4", "zhuangke");

    public EditText searchBox;

    public ViewPager viewPager;

    /**
     * Used only for its toSimplified conversion in performSearch; set in onCreate.
     */
    public SearchHistoryDatabase queryNormalizer;

    /**
     * Raw list of DictTabFragment instances in pager order, one per tab title, built in
     * onCreateView; getCurrentTabFragment casts its entries back.
     */
    public ArrayList tabFragments;

    public List<String> tabTitles;

    public static String getSortCode(int index) {
        // Out-of-range indexes fall back to position 0, so getSortCode(-1) and getSortCode(8) both
        // return "9"; this also gives any tab beyond the eighth the kai code.
        if (index < 0 || index >= sortCodes.size()) index = 0;
        return sortCodes.get(index);
    }

    /**
     * Last selected tab position, restored from preferences; it stands in for the pager's current
     * item wherever the pager is absent.
     */
    public int currentTab = 0;
    /**
     * Stays empty until a search passes every check in performSearch.
     */
    public String submittedWord = "";

    /**
     * Removed from the search box's queue in onDestroyView so a pending post doesn't run against a
     * torn-down view.
     */
    public final TaskDispatcher focusCheckTask = new TaskDispatcher(this, 12);

    // ── Fragment lifecycle ────────────────────────────────────────────────────

    @Override
    public final void onDestroyView() {
        // Posted tasks and listeners are cleared before the references are dropped so the old view
        // no longer calls back into this fragment.
        if (searchBox != null) {
            searchBox.removeCallbacks(focusCheckTask);
            searchBox.setOnFocusChangeListener(null);
            searchBox.setOnKeyListener(null);
        }
        if (viewPager != null) viewPager.clearOnPageChangeListeners();
        // Once these are null, getCurrentTabFragment and the script lookup in performSearch fall
        // back to currentTab.
        searchBox  = null;
        viewPager  = null;
        super.onDestroyView();
    }

    @Override
    public final String getPageName() {
        // Returns "dictionary_search" before any accepted search and "dictionary_results" after,
        // since only performSearch sets submittedWord.
        return TextUtils.isEmpty(submittedWord) ? "dictionary_search" : "dictionary_results";
    }

    /** Returns the currently visible tab fragment, or {@code null} if there are no tabs or the position is out of range. */
    public final DictTabFragment getCurrentTabFragment() {
        if (tabFragments == null || tabFragments.isEmpty()) return null;
        int position = (viewPager != null) ? viewPager.getCurrentItem() : currentTab;
        // Guards the list lookup below; e.g. a pager on position 3 with only three tabs returns
        // null.
        if (position < 0 || position >= tabFragments.size()) return null;
        // Try to find the attached fragment by its pager tag: "android:switcher:<viewId>:<position>"
        int viewPagerId = 2131297148;
        // For position 2 this yields "android:switcher:2131297148:2".
        String tag = "android:switcher:" + viewPagerId + ":" + position;
        Fragment attached = getChildFragmentManager().findFragmentByTag(tag);
        // Prefers the fragment actually attached under the pager tag. If none is found, it falls
        // back to the instance created in onCreateView().
        DictTabFragment f = (attached instanceof DictTabFragment) ? (DictTabFragment) attached
                : (DictTabFragment) tabFragments.get(position);
        // The sort code is reassigned from the position on every call, so the returned tab queries
        // with the code for where it sits, whatever code it held before.
        f.sortCode = getSortCode(position);
        return f;
    }

    // ── Analytics helpers ─────────────────────────────────────────────────────

    public final void logSearchFailed(Bundle eventBase, String reasonCode) {
        // Copies the base event so reason_code is added only to the failure event, leaving
        // eventBase unchanged for later calls.
        Bundle failed = new Bundle(eventBase);
        failed.putString("reason_code", reasonCode);
        AnalyticsLogger.logEvent(requireContext(), "search_failed", failed);
    }

    // ── Search trigger ────────────────────────────────────────────────────────

    /**
     * Executes the search using the text currently in {@link #searchBox}.
     */
    public final void performSearch() {
        String input = searchBox.getText().toString();
        // The normalized text drives the empty check and the character chosen below, while the raw
        // input drives classification.
        String wordNormalized = queryNormalizer.toSimplified(input);

        NameVersion classification = ChineseTextClassifier.classify(input);
        Bundle eventBase = new Bundle();
        eventBase.putString("input_type", classification.name);
        eventBase.putString("input_length_bucket", classification.version);
        // 1 when the normalizer returned text different from the input, 0 when it came back
        // unchanged.
        eventBase.putLong("normalization_applied", input.equals(wordNormalized) ? 0L : 1L);
        // The script is read from the pager's current item, or currentTab without a pager, and
        // mapped through getSortCode and then toScriptType; item 1 gives "8" and then "xing".
        eventBase.putString("script_type", DictTabFragment.toScriptType(getSortCode(viewPager != null ? viewPager.getCurrentItem() : currentTab)));
        // Logged before any validation, so every attempt is counted, including those rejected
        // below.
        AnalyticsLogger.logEvent(requireContext(), "search_submitted", eventBase);

        // Text that normalizes to empty fails with reason "empty" even if the raw input was not
        // empty.
        if (wordNormalized.isEmpty()) {
            logSearchFailed(eventBase, "empty");
            Logger2.show(requireActivity(), getString(R.string.please_input_something));
            return;
        }
        String inputType = classification.name;
        // Only the two Chinese classifications continue; any other one is logged as
        // "unsupported_input".
        if (!"chinese_single".equals(inputType)
                && !"chinese_multiple".equals(inputType)) {
            logSearchFailed(eventBase, "unsupported_input");
            Logger2.show(requireActivity(), getString(R.string.please_input_chinese));
            return;
        }

        // If more than one Unicode code point was entered, use only the first character.
        boolean multipleChineseChars = wordNormalized.codePointCount(0, wordNormalized.length()) > 1;
        // codePointCount counts characters, not UTF-16 units, so a single character outside the
        // Basic Multilingual Plane, stored as two chars, is not treated as several;
        // offsetByCodePoints(0, 1) keeps such a surrogate pair whole, and for "书法" the substring
        // is "书".
        String firstChar = wordNormalized.isEmpty() ? "" :
                wordNormalized.substring(0, wordNormalized.offsetByCodePoints(0, 1));
        // When the first character has an entry in VariantTable.variants its mapped value is
        // searched instead; otherwise the character itself is.
        String wordToSearch = VariantTable.variants.containsKey(firstChar) ? (String) VariantTable.variants.get(firstChar) : firstChar;
        if (multipleChineseChars) {
            // This bundle was already logged as search_submitted, so the updated flag only reaches
            // the offline failure event below.
            eventBase.putLong("normalization_applied", 1L);
            // The toast names the character actually searched, after the variant lookup.
            Logger2.show(requireActivity(), getString(R.string.search_using_first_character, new Object[]{wordToSearch}));
        }

        requireActivity();
        // Checked last, so empty and unsupported input are reported even when offline.
        if (!NetworkChecker.isAvailable()) {
            logSearchFailed(eventBase, "offline");
            Logger2.show(requireActivity(), getString(R.string.no_network_connection));
            return;
        }

        // Set only after every check has passed, which switches getPageName to the results page.
        submittedWord = wordToSearch;
        AnalyticsLogger.logScreen(requireActivity(), "dictionary_results", null);
        DictTabFragment tabFrag = getCurrentTabFragment();
        // If no tab fragment is found nothing is loaded, but the ad and keyboard steps below still
        // run.
        if (tabFrag != null) tabFrag.loadResults(submittedWord);
        InterstitialAd interstitial = InterstitialAd.getInstance(requireActivity(), getString(R.string.interstitial_ad_unit_id));
        interstitial.showWhenCountReached(10, "pref_key_pinyin_search");
        click.SwitchClickListener.hideKeyboard(requireActivity());
    }

    // ── Fragment lifecycle (continued) ───────────────────────────────────────

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        queryNormalizer = SearchHistoryDatabase.getInstance();
        // Tab titles come from a string array resource, and their count decides how many tabs
        // onCreateView creates.
        tabTitles = Arrays.asList(getResources().getStringArray(R.array.dict_tabstrip));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
        // Restores the last tab index, defaulting to 0. onCreateView() range-checks it before use.
        currentTab = prefs.getInt("dict_latest_tab", 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dict, container, false);

        // ── Back button ───────────────────────────────────────────────────────
        view.findViewById(R.id.back_arrow).setOnClickListener(new ClickRouter(this, 15));

        // ── Search box ────────────────────────────────────────────────────────

        searchBox = view.findViewById(R.id.searchBox);
        // The key, editor-action and focus handlers all receive this fragment as their target.
        searchBox.setOnKeyListener(new KeyHandler(this, 0));
        searchBox.setOnEditorActionListener(new EditorActionHandler(this, 0));
        searchBox.setOnFocusChangeListener(new FocusHandler(this, 0));
        searchBox.requestFocus();

        // Each tab gets its sort code through the "sort" argument, which DictTabFragment.onCreate
        // reads; with more than eight titles the extra tabs fall back to "9".
        ArrayList tabs = new ArrayList();
        for (int index = 0; index < tabTitles.size(); index++) {
            String script = getSortCode(index);
            DictTabFragment tabFragment = new DictTabFragment();
            Bundle args = new Bundle();
            args.putString("sort", script);
            tabFragment.setArguments(args);
            tabs.add(tabFragment);
        }
        tabFragments = tabs;
        // The same list instance is given to the adapter and read later by getCurrentTabFragment.
        DictTabPagerAdapter adapter = new DictTabPagerAdapter(getChildFragmentManager(), tabFragments, tabTitles, 0);

        // ── ViewPager / TabLayout ────────────────────────────────────────────
        viewPager = view.findViewById(R.id.viewpager_dict_tabs);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new PageChangeListener(this, 0));

        TabLayout tabLayout = view.findViewById(R.id.tabstrip_dict);
        // setupWithViewPager fills the tab strip from the pager's adapter and keeps the selected
        // tab in step with the pager.
        tabLayout.setupWithViewPager(viewPager);

        // ── Restore last active tab ───────────────────────────────────────────
        if (currentTab >= 0 && currentTab < tabFragments.size()) {
            // A stored position outside the tab range leaves the pager on its first tab; false
            // skips the scroll animation.
            viewPager.setCurrentItem(currentTab, false);
        }

        // The interstitial is loaded here, before performSearch asks the same instance to show it.
        InterstitialAd interstitialAd = InterstitialAd.getInstance(requireActivity(), getString(R.string.interstitial_ad_unit_id));
        interstitialAd.loadAd();

        return view;
    }

}
