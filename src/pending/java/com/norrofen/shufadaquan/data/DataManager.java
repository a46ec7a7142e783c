/*
 * Gateway for the app's network requests: each public method builds a Retrofit call that runs on
 * the io scheduler and delivers results on the Android main thread, and returns the Observable for
 * the caller to subscribe, since Retrofit sends nothing before subscription. Most methods use the
 * RetrofitUtils instance and pack their arguments with RequestParams into one param string, while
 * a few send separate form fields. The install-count, not-found-word, dictionary and art-signature
 * calls each build their own Retrofit with a scalars converter, the last two with a 30-second
 * OkHttp client. The singleton keeps the first Context it receives.
 */
package com.norrofen.shufadaquan.data;

import android.content.Context;

import com.norrofen.shufadaquan.Aliyun.SecurityInfo;
import com.norrofen.shufadaquan.http.RequestParams;
import com.norrofen.shufadaquan.http.RetrofitUtils;
import com.norrofen.shufadaquan.model.LanrotiaInfo;
import com.norrofen.shufadaquan.model.MoreAppInfo;
import com.norrofen.shufadaquan.model.ShujiaInfo;
import com.norrofen.shufadaquan.model.ShulunInfo;
import com.norrofen.shufadaquan.model.SiteInfo;
import com.norrofen.shufadaquan.utilities.AppUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class DataManager {
    private Context context;
    private static DataManager dataManager = null;
    /**
     * Base URL used only by searchWord.
     */
    private static final String SFZD_BASE_URL = "http://www.shufazidian.com/";
    /**
     * Base URL used only by getArtSignature.
     */
    private static final String YSQM_BASE_URL = "http://www.yishuzi.com";
    public static final String SFZD_URL_PREFIX = "http://shufazidian.com/";


    /**
     * Creates the single instance lazily under a class lock; every later call returns that
     * instance and ignores its context argument, so the Context passed first is the one every
     * request uses.
     */
    public static DataManager getInstance(Context context) {
        if (dataManager == null) {
            synchronized (DataManager.class) {
                if (dataManager == null) {
                    dataManager = new DataManager(context);
                }
            }
        }
        return dataManager;
    }

    private DataManager(Context context) {
        this.context = context;
    }

    //get lanrotia by shuti
    public Observable<List<LanrotiaInfo>> getLanrotiaByShuti(String shuti) {
        // Sends packageName and shuti as separate form fields instead of one packed param string,
        // matching ILanrotia's signature.
        return RetrofitUtils.getInstance(context)
                .create(ILanrotia.class)
                .getLanrotiaByShuti("com.norrofen.shufazidian", shuti)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Packs the package name, apiId, shujiaId, startIndex and count into one param string;
     * startIndex and count are passed on as given, with no range checks.
     */
    public Observable<List<LanrotiaInfo>> getLanrotiaByShujiaId(int shujiaId, int apiId, int startIndex, int count) {
        String param = new RequestParams()
                .add("packageName", "com.norrofen.shufazidian")
                .add("apiId", apiId)
                .add("shujiaId", shujiaId)
                .add("startIndex", startIndex)
                .add("count", count)
                .toString();
        return RetrofitUtils.getInstance(context).create(ILanrotia.class)
                .getLanrotiaByShujiaId(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Sends the package name and keyword as two form fields to the same script as the packed-param
     * lanrotia lookups.
     */
    public Observable<List<LanrotiaInfo>> getLanrotiaByKeyword(String keyword) {
        return RetrofitUtils.getInstance(context)
                .create(ILanrotia.class)
                .getLanrotiaByKeyword("com.norrofen.shufazidian", keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits a single LanrotiaInfo, not a list.
     */
    public Observable<LanrotiaInfo> getLanrotiaById(int bid, int apiId) {
        // Same packed form as the list lookups but with no paging fields; bid selects the record,
        // and the reply is converted to one LanrotiaInfo rather than a list.
        String param = new RequestParams()
                .add("packageName", "com.norrofen.shufazidian")
                .add("apiId", apiId)
                .add("bid", bid)
                .toString();
        return RetrofitUtils.getInstance(context)
                .create(ILanrotia.class)
                .getLanrotiaById(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //get shujia list by dynasty
    public Observable<List<ShujiaInfo>> getShujiabyChaodaiCode(int chaodaiCode) {
        // Sends the package name and the numeric dynasty code as separate fields rather than a
        // packed param.
        return RetrofitUtils.getInstance(context)
                .create(IShujia.class)
                .getShujiaByChaodaiCode("com.norrofen.shufazidian", chaodaiCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The keyword argument is sent under the chaodai key, so callers pass a dynasty name here, not
     * a search term.
     */
    public Observable<List<ShujiaInfo>> getShujiabyChaodai(String keyword, int apiId, int startIndex, int count) {
        String param = new RequestParams()
                .add("packageName", "com.norrofen.shufazidian")
                .add("apiId", apiId)
                .add("chaodai", keyword)
                .add("startIndex", startIndex)
                .add("count", count)
                .toString();
        return RetrofitUtils.getInstance(context)
                .create(IShujia.class)
                .getShujiaByChaodai(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //get shujia list by keyword
    public Observable<List<ShujiaInfo>> getShujiabyKeyword(String keyword, int apiId, int startIndex, int count) {
        // Same shape as the dynasty lookup, but the text goes under the keyword key.
        String param = new RequestParams()
                .add("packageName", "com.norrofen.shufazidian")
                .add("apiId", apiId)
                .add("keyword", keyword)
                .add("startIndex", startIndex)
                .add("count", count)
                .toString();
        return RetrofitUtils.getInstance(context)
                .create(IShujia.class)
                .getShujiaByKeyword(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    //get all shulun
    public Observable<List<ShulunInfo>> getAllShulun(int apiId, int startIndex, int count) {
        // No filter at all: only apiId and the paging window are sent, so the server returns the
        // shulun entries in that window.
        String param = new RequestParams()
                .add("packageName", "com.norrofen.shufazidian")
                .add("apiId", apiId)
                .add("startIndex", startIndex)
                .add("count", count)
                .toString();

        return RetrofitUtils.getInstance(context).create(IShulun.class)
                .getAllShulun(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unlike the shujia lookups, apiId comes before the text argument here, so callers must mind
     * the order of the first two parameters.
     */
    public Observable<List<ShulunInfo>> getShulunbyTitle(int apiId, String title, int startIndex, int count) {
        String param = new RequestParams()
                .add("packageName", "com.norrofen.shufazidian")
                .add("apiId", apiId)
                .add("title", title)
                .add("startIndex", startIndex)
                .add("count", count)
                .toString();

        return RetrofitUtils.getInstance(context)
                .create(IShulun.class)
                .getShulunByTitle(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<SiteInfo>> getAllSites() {
        // Only the package name is sent.
        String param = new RequestParams().add("packageName", "com.norrofen.shufazidian").toString();
        return RetrofitUtils.getInstance(context).create(IExternalSite.class)
                .getAllSites(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<String>> sendFeedback(String appName, String appVersion, String platform, String comments) {
        // comments is the last argument of this method but the second argument of
        // IFeedback.sendFeedback, and the package name is filled in here rather than by the
        // caller.
        return RetrofitUtils.getInstance(context).create(IFeedback.class)
                .sendFeedback("com.norrofen.shufazidian", comments, appName, appVersion, platform)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<MoreAppInfo>> getAllApps() {
        // The platform is fixed as "android" here, while insertInstallCount takes it from
        // AppUtils.getPlatform().
        String param = new RequestParams()
                .add("packageName", "com.norrofen.shufazidian")
                .add("platform", "android")
                .toString();
        return RetrofitUtils.getInstance(context).create(IMoreApps.class)
                .getAllApps(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Packs the install details with the flavor fixed as "Googleplay"; apiId is not sent.
     */
    public Observable<Boolean> insertInstallCount(String appName, String appVersion, String deviceModel) {
        String param = new RequestParams()
                .add("packageName", "com.norrofen.shufazidian")
                .add("platform", AppUtils.getPlatform())
                .add("appName", appName)
                .add("flavor", "Googleplay")
                .add("appVersion", appVersion)
                .add("deviceModel", deviceModel)
                .toString();
        // Builds a new Retrofit for each call with a fixed base URL and no custom client, so
        // OkHttp's default timeouts apply; the scalars converter reads the body with
        // Boolean.valueOf, so any body other than "true" (ignoring case) becomes false.
        return new Retrofit.Builder().baseUrl("https://www.calligraphy-backend.example/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(IInstallCount.class)
                .insertInstallRecord(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<String> searchWord(String wd, String sort) {
        // Creates a new OkHttp client for each search with 30-second connect, read and write
        // timeouts, longer than the OkHttp default of 10 seconds.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        OkHttpClient okHttpClient = builder.build();

        // The scalars converter hands back the raw response body as a String, so parsing it is
        // left to the subscriber.
        return new Retrofit.Builder().baseUrl(SFZD_BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build()
                .create(IDict.class)
                .searchWord(wd, sort)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unlike the other lookups, apiId is a String here; found is sent as an int.
     */
    public Observable<Boolean> insertNotFoundWord(String apiId, String word, String shuti, int found) {
        String param = new RequestParams()
                .add("packageName", "com.norrofen.shufazidian")
                .add("apiId", apiId)
                .add("word", word)
                .add("shuti", shuti)
                .add("found", found)
                .toString();
        // Same per-call Retrofit setup as insertInstallCount, posted through IDict, with the reply
        // read as a Boolean in the same way.
        return new Retrofit.Builder().baseUrl("https://www.calligraphy-backend.example/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(IDict.class)
                .insertNotFoundWord(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());


    }

    public Observable<List<SecurityInfo>> getAliyunSecurity() {
        // Goes through RetrofitUtils and sends only the package name as one field.
        return RetrofitUtils.getInstance(context).create(IAliyun.class)
                .getAliyunSecurity("com.norrofen.shufazidian")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Passes all six arguments unchanged to IArtSignature and returns the raw response body as a
     * String, using the same 30-second client setup as searchWord.
     */
    public Observable<String> getArtSignature(String tag1, String tag2, String tag3, String tag4, String searchFlag, String interval) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        OkHttpClient okHttpClient = builder.build();

        return new Retrofit.Builder().baseUrl(YSQM_BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build()
                .create(IArtSignature.class)
                .getArtSignature(tag1,tag2,tag3,tag4,searchFlag,interval)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
