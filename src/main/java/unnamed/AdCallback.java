package unnamed;

/** What AdManager.initBanner is told about the interstitial preload: once its walk ends. */
public interface AdCallback {
    void onAdLoaded(AdItem item);

    void onAdFailed(AdItem item, String message);
}
