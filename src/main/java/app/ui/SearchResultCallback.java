/*
 * Takes the single result of a search request and updates the fragment that issued it. An int mode
 * fixed at construction picks the fragment type, and the stored keyword is used for caching and
 * history. Mode 0 serves DictTabFragment: it fills the result list, caches it under the keyword
 * and logs counts, then either reports a miss to the server or records the keyword in dicthistory.
 * Mode 1 (ShujiaSearchFragment) and other modes (ShulunSearchFragment) append items and record
 * hits in sshistory or slshistory. onComplete and onError hide loading indicators, and mode 0's
 * onError also logs a failure reason.
 */
package app.ui;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableMaybeObserver;
import io.reactivex.schedulers.Schedulers;

import com.norrofen.shared.http.HttpResponse;
import com.norrofen.shufadaquan.base.BaseFragment;
import com.norrofen.shufadaquan.data.IDict;
import com.norrofen.shufadaquan.dict.DictTabFragment;
import com.norrofen.shufadaquan.main.MyApplication;
import com.norrofen.shufadaquan.shujia.ShujiaSearchFragment;
import com.norrofen.shufadaquan.shulun.ShulunSearchFragment;
import com.norrofen.shufazidian.R;

import app.analytics.AnalyticsLogger;
import android.database.sqlite.SQLiteOpenHelper;
import app.network.ServiceLocator;
import mapper.ResponseMapper;
import app.network.response.MultiTypeHolder;
import search.SearchResponse;
import toast.Logger2;
import com.norrofen.shufadaquan.utilities.StringUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public final class SearchResultCallback extends DisposableMaybeObserver<Object> {
    /**
     * Selects both the cast applied to fragment and which history table is written.
     */
    public final int mode;
    public final BaseFragment fragment;
    /**
     * The search term as sent, used as the cache key, the history row key and the word in a
     * not-found report.
     */
    public final String keyword;

    public SearchResultCallback(BaseFragment f, String key, int i) {
        super();
        this.mode = i;
        this.fragment = f;
        this.keyword = key;
    }

    private void cleanup() {}

    @Override
    public final void onSuccess(Object responseObj) {
        int type = this.mode;
        String q = this.keyword;

        switch (type) {
            case 0:
                // A null response is allowed here and is handled as an empty result.
                SearchResponse hanziResponse = (SearchResponse) responseObj;
                DictTabFragment dictFrag = (DictTabFragment) this.fragment;
                // The response arrives asynchronously and is dropped unless isAdded() holds and the
                // result grid still exists, so no detached view is touched.
                if (!dictFrag.isAdded() || dictFrag.resultGrid == null) {
                    return;
                }

                // The loading indicator is hidden only after the attachment check passes.
                dictFrag.setLoadingVisible(false);

                // Copy entries from response, or create empty list
                List entries = hanziResponse == null ? null : hanziResponse.items;
                // The list is copied, so later changes to the response's items reach neither the
                // cache nor the fragment's list.
                ArrayList results = entries == null ? new ArrayList() : new ArrayList(entries);

                // Cache the results
                dictFrag.resultCache.put(q, results);

                // Report the result count and the response content category
                int resultCount = results.size();
                // Content types are bucketed: null or empty gives none, anything containing json
                // gives app_json, else html if it contains html, else other. For example,
                // text/html; charset=utf-8 becomes html, and a type containing both words counts
                // as app_json because json is checked first.
                String contentType = hanziResponse == null ? null : hanziResponse.contentType;
                String contentCategory;

                if (contentType == null || contentType.isEmpty()) {
                    contentCategory = "none";
                } else {
                    // Locale.ROOT keeps lower-casing independent of the device language.
                    String contentTypeLower = contentType.toLowerCase(Locale.ROOT);
                    if (contentTypeLower.contains("json")) {
                        contentCategory = "app_json";
                    } else if (contentTypeLower.contains("html")) {
                        contentCategory = "html";
                    } else {
                        contentCategory = "other";
                    }
                }
                dictFrag.logSearchResult(resultCount, contentCategory);

                // Update results list
                dictFrag.results.clear();
                // The list was cleared just above, so mode 0 shows only this search's hits,
                // whereas modes 1 and 2 append.
                dictFrag.results.addAll(results);
                dictFrag.resultAdapter.loadNativeAdIfReady();
                dictFrag.resultAdapter.notifyDataSetChanged();

                // If no results, show "not found" and report to server
                if (results.isEmpty()) {
                    // An empty result shows not_found and sends a report with found set to 0; the
                    // keyword is not added to dicthistory.
                    Logger2.show(dictFrag.requireActivity(), dictFrag.getString(R.string.not_found));
                    MultiTypeHolder holder = MultiTypeHolder.getInstance();

                    // Map the sort code to an index
                    String sortCode = dictFrag.sortCode;
                    int sortIndex = 4;
                    if (sortCode != null) {
                        switch (sortCode) {
                            case "zhuangke": sortIndex = 0; break;
                            case "3": sortIndex = 1; break;
                            case "4": sortIndex = 2; break;
                            case "5": sortIndex = 3; break;
                            case "6": break;
                            case "7": sortIndex = 5; break;
                            case "8": sortIndex = 6; break;
                            case "9": sortIndex = 7; break;
                            default: sortIndex = -1; break;
                        }
                    }

                    switch (sortIndex) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        default:
                            // The report names the app, the word and the script searched; found is 0.
                            LinkedHashMap<String, Object> body = new LinkedHashMap<>();
                            // LinkedHashMap keeps the insertion order packageName, word, shuti,
                            // found.
                            body.put("packageName", MyApplication.getInstance().getPackageName());
                            body.put("word", q);
                            // shuti carries the raw sortCode string, which may be null.
                            body.put("shuti", sortCode);
                            body.put("found", 0);
                            io.reactivex.Observable<HttpResponse<Boolean>> observable =
                                ServiceLocator.get(MyApplication.getInstance()).retrofit.create(IDict.class)
                                    .insertNotFoundWord(MultiTypeHolder.toJsonBody(body));
                            // InstallCountCallback in mode 0 ignores both the result and any
                            // error, so a failed report has no visible effect.
                            ResponseMapper transformer = new ResponseMapper(29);
                            InstallCountCallback wrapper = new InstallCountCallback(0);
                            // singleElement turns the Observable into a Maybe of its first item
                            // for the DisposableMaybeObserver; the request runs on the io
                            // scheduler, and its result is delivered on the main thread.
                            observable.map(transformer).singleElement()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(wrapper);
                            break;
                    }
                } else {
                    // Check if keyword already exists in history
                    SQLiteOpenHelper dbHelper = dictFrag.dictDatabase;
                    // History is keyed by keyword: an existing row only gets a fresh ctime, so
                    // repeating a search does not add a duplicate row.
                    SQLiteDatabase readDb = dbHelper.getReadableDatabase();
                    String[] checkParams = new String[]{q};
                    Cursor existing = readDb.rawQuery(
                        "SELECT keyword FROM dicthistory WHERE keyword = ? LIMIT 0, 1",
                        checkParams);
                    boolean exists = existing.moveToFirst();
                    existing.close();

                    if (!exists) {
                        // Insert new history entry
                        SQLiteOpenHelper insertHelper = dictFrag.dictDatabase;
                        String timestamp = StringUtils.getCurrentTimeString();
                        ContentValues insertValues = new ContentValues();
                        insertValues.put("keyword", q);
                        insertValues.put("ctime", timestamp);
                        insertHelper.getWritableDatabase().insert("dicthistory", null, insertValues);
                    } else {
                        // Update existing history entry
                        SQLiteOpenHelper updateHelper = dictFrag.dictDatabase;
                        ContentValues updateValues = new ContentValues();
                        updateValues.put("ctime", StringUtils.getCurrentTimeString());
                        String[] whereArgs = new String[]{q};
                        updateHelper.getWritableDatabase().update("dicthistory", updateValues,
                            "keyword = ?", whereArgs);
                    }
                }
                return;

            case 1:
                // responseObj must be a non-null List in this mode.
                List items = (List) responseObj;
                ShujiaSearchFragment shujiaFrag = (ShujiaSearchFragment) this.fragment;
                // Mode 1 hides views only when isAdded() holds and progressBar exists. Its new items are
                // appended to whatever items already holds.
                if (shujiaFrag.isAdded() && shujiaFrag.progressBar != null) {
                    // INVISIBLE keeps the views' layout space, unlike GONE.
                    shujiaFrag.historyLayout.setVisibility(View.INVISIBLE);
                    shujiaFrag.progressBar.setVisibility(View.INVISIBLE);

                    // Only a non-empty result touches the list and history; an empty one just
                    // shows the not_found toast.
                    if (items.size() > 0) {
                        shujiaFrag.items.addAll(items);
                        shujiaFrag.adapter.notifyDataSetChanged();

                        // Check if keyword already exists in history
                        SQLiteOpenHelper dbHelper = shujiaFrag.historyManager;
                        // This is the same keyword-keyed update-or-insert as mode 0, against
                        // sshistory through historyManager.
                        SQLiteDatabase readDb = dbHelper.getReadableDatabase();
                        String[] checkParams = new String[]{q};
                        Cursor existing = readDb.rawQuery(
                            "SELECT keyword FROM sshistory WHERE keyword = ? LIMIT 0, 1",
                            checkParams);
                        boolean exists = existing.moveToFirst();
                        existing.close();

                        if (exists) {
                            // Update existing history entry
                            SQLiteOpenHelper updateHelper = shujiaFrag.historyManager;
                            ContentValues updateValues = new ContentValues();
                            updateValues.put("ctime", StringUtils.getCurrentTimeString());
                            String[] whereArgs = new String[]{q};
                            updateHelper.getWritableDatabase().update("sshistory", updateValues,
                                "keyword = ?", whereArgs);
                        } else {
                            // Insert new history entry
                            SQLiteOpenHelper insertHelper = shujiaFrag.historyManager;
                            String timestamp = StringUtils.getCurrentTimeString();
                            ContentValues insertValues = new ContentValues();
                            insertValues.put("keyword", q);
                            insertValues.put("ctime", timestamp);
                            insertHelper.getWritableDatabase().insert("sshistory", null, insertValues);
                        }
                    } else {
                        Logger2.show(shujiaFrag.requireActivity(), shujiaFrag.getString(R.string.not_found));
                    }
                }
                return;

            default:
                List results2 = (List) responseObj;
                ShulunSearchFragment shulunFrag = (ShulunSearchFragment) this.fragment;
                // Mode 2 is dropped unless isAdded() holds and progressBar exists, and the adapter is
                // notified even for an empty list.
                if (!shulunFrag.isAdded() || shulunFrag.progressBar == null) {
                    return;
                }
                shulunFrag.searchHistoryLayout.setVisibility(View.INVISIBLE);
                shulunFrag.progressBar.setVisibility(View.INVISIBLE);
                shulunFrag.searchResults.addAll(results2);
                shulunFrag.shulunAdapter.notifyDataSetChanged();

                if (results2.size() > 0) {
                    // The update-or-insert here targets slshistory through historyStore and runs
                    // only for a non-empty list.
                    SQLiteOpenHelper dbHelper = shulunFrag.historyStore;
                    SQLiteDatabase db = dbHelper.getReadableDatabase();
                    String[] checkParams = new String[]{q};
                    Cursor existing = db.rawQuery("SELECT keyword FROM slshistory WHERE keyword = ? LIMIT 0, 1", checkParams);
                    boolean exists = existing.moveToFirst();
                    existing.close();

                    if (exists) {
                        // Update existing history entry
                        SQLiteOpenHelper updateHelper = shulunFrag.historyStore;
                        ContentValues updateValues = new ContentValues();
                        updateValues.put("ctime", StringUtils.getCurrentTimeString());
                        String[] whereArgs = new String[]{q};
                        updateHelper.getWritableDatabase().update("slshistory", updateValues, "keyword = ?", whereArgs);
                    } else {
                        // Insert new history entry
                        SQLiteOpenHelper insertHelper = shulunFrag.historyStore;
                        String timestamp = StringUtils.getCurrentTimeString();
                        ContentValues insertValues = new ContentValues();
                        insertValues.put("keyword", q);
                        insertValues.put("ctime", timestamp);
                        insertHelper.getWritableDatabase().insert("slshistory", null, insertValues);
                    }
                } else {
                    Logger2.show(shulunFrag.getActivity(), shulunFrag.getString(R.string.not_found));
                }
                return;
        }
    }

    @Override
    public final void onComplete() {
        int type = this.mode;
        BaseFragment f = this.fragment;
        // onComplete fires when the Maybe ends without an item, so only loading indicators are
        // cleared; mode 2 has no case here and does nothing.
        switch (type) {
            case 0:
                ((DictTabFragment) f).setLoadingVisible(false);
                break;
            case 1:
                View progress = ((ShujiaSearchFragment) f).progressBar;
                if (progress != null) {
                    progress.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    @Override
    public final void onError(Throwable th) {
        int type = this.mode;
        BaseFragment f = this.fragment;
        switch (type) {
            case 0:
                DictTabFragment dictFrag = (DictTabFragment) f;
                // The loader is cleared before the attachment check, because everything after it
                // needs an attached activity for the context, the toast and string lookups.
                dictFrag.setLoadingVisible(false);
                if (!dictFrag.isAdded() || dictFrag.getActivity() == null) {
                    return;
                }

                Bundle analyticsData = new Bundle();
                // script_type comes from DictTabFragment.toScriptType applied to the tab's
                // sortCode.
                String scriptType = DictTabFragment.toScriptType(dictFrag.sortCode);
                analyticsData.putString("script_type", scriptType);

                // SocketTimeoutException gives timeout, any other IOException gives offline, and
                // anything else gives unknown; the timeout test must come first because
                // SocketTimeoutException is itself an IOException.
                String errorCode = "unknown";
                if (th instanceof SocketTimeoutException) {
                    errorCode = "timeout";
                } else if (th instanceof IOException) {
                    errorCode = "offline";
                }
                analyticsData.putString("reason_code", errorCode);

                AnalyticsLogger.logEvent(dictFrag.requireContext(), "search_failed", analyticsData);

                // The toast shows the throwable's localized message as is.
                Logger2.show(dictFrag.requireActivity(), th.getLocalizedMessage());
                break;

            case 1:
                View progress = ((ShujiaSearchFragment) f).progressBar;
                if (progress != null) {
                    progress.setVisibility(View.INVISIBLE);
                }
                break;

            default:
                ((ShulunSearchFragment) f).progressBar.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
