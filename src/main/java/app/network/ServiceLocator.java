/*
 * get lazily builds one process-wide instance, made of a disk-cached client with a Retrofit on
 * top. Other clients take the same timeouts and interceptor from newClientBuilder. The redirect
 * reads the system property on each request, so setting or clearing it takes effect without
 * rebuilding any client.
 */
package app.network;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The app's HTTP client and the Retrofit instance of the backend REST API. Every OkHttp client of
 * the app is built from {@link #newClientBuilder()}, which adds the server redirect: when the
 * system property {@value #SERVER_PROPERTY} is set (e.g. http://127.0.0.1:8765), a request to
 * scheme://host/path?query goes to &lt;server&gt;/host/path?query instead.
 */
public final class ServiceLocator {

    public static final String BASE_URL = "https://www.calligraphy-backend.example/";

    public static final String SERVER_PROPERTY = "calligraphy.server";

    /**
     * volatile makes the fully built instance visible to threads that skip the lock in get.
     */
    private static volatile ServiceLocator instance;

    public final OkHttpClient client;

    public final Retrofit retrofit;

    private ServiceLocator(Context context) {
        // The response cache lives in the cache dir's http folder and is capped at 10 * 1024 *
        // 1024 = 10485760 bytes.
        client = newClientBuilder()
                .cache(new Cache(new File(context.getCacheDir(), "http"), 10L * 1024 * 1024))
                .build();
        // Scalars comes first, so String bodies are read as plain text and Gson takes the other
        // types.
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static ServiceLocator get(Context context) {
        if (instance == null) {
            synchronized (ServiceLocator.class) {
                if (instance == null) {
                    // The application context is kept, so the process-wide instance holds no
                    // activity.
                    instance = new ServiceLocator(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public static ServiceLocator getInstance(Context context) {
        return get(context);
    }

    /** A client builder with the app's timeouts and the server redirect. */
    public static OkHttpClient.Builder newClientBuilder() {
        return new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new ServerRedirect());
    }

    /**
     * Rewrites scheme://host/path?query to &lt;server&gt;/host/path?query while the system
     * property names a server; otherwise leaves the request alone.
     */
    public static HttpUrl redirect(HttpUrl url) {
        String server = System.getProperty(SERVER_PROPERTY);
        // An unset or empty property, or one that HttpUrl cannot parse, turns the redirect off.
        HttpUrl base = server == null || server.isEmpty() ? null : HttpUrl.parse(server);
        // A URL the server itself handed out (an image link) already points at it.
        if (base == null || (base.host().equals(url.host()) && base.port() == url.port())) {
            return url;
        }
        // Host h, path /a/b and query q become <server>/h/a/b?q. Segments are copied in encoded
        // form, so percent-escapes are not doubled.
        HttpUrl.Builder builder = base.newBuilder().addPathSegment(url.host());
        for (String segment : url.encodedPathSegments()) {
            builder.addEncodedPathSegment(segment);
        }
        // A URL without a query keeps none, since encodedQuery(null) removes it.
        return builder.encodedQuery(url.encodedQuery()).build();
    }

    static final class ServerRedirect implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl target = redirect(request.url());
            // redirect returns the very same HttpUrl when it leaves the request alone, so an
            // identity check is enough to skip rebuilding the request.
            if (target == request.url()) {
                return chain.proceed(request);
            }
            return chain.proceed(request.newBuilder().url(target).build());
        }
    }
}
