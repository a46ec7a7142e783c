/*
 * Builds image URLs by resolving relative keys against the backend base URL, then passes them
 * through ServiceLocator.redirect.
 */
package urls;

import app.network.ServiceLocator;

import okhttp3.HttpUrl;

/**
 * Turns an image key of the resource host ("bt/c/12.jpg", "bt/p/12/3.jpg", "sj/h/5.jpg") into the
 * URL to load, on the backend host and through the same server redirect as the API calls.
 */
public final class ResourceUrls {
    private ResourceUrls() {
    }

    public static String resolveUrl(String key) {
        HttpUrl url = HttpUrl.get(ServiceLocator.BASE_URL).resolve(key);
        // resolve gives null when the key cannot form a URL, and an empty string is returned in
        // that case.
        return url == null ? "" : ServiceLocator.redirect(url).toString();
    }

    /** The cover of copybook {@code id}. */
    public static String coverUrl(int id) {
        return resolveUrl("bt/c/" + id + ".jpg");
    }
}
