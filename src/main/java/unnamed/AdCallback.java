package unnamed;

/** What AdManager.initBanner is told about the interstitial preload. */
public interface AdCallback {
}
