/*
 * The single call through which the host asks a screen to free its ads.
 */
package ads;

/**
 * A screen holding ads of its own, told by MainActivity.refreshAds to release them (for example
 * once the user has become ad-free).
 */
public interface AdReleasable {
    void releaseAds();
}
