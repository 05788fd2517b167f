/*
 * Declares the ad operations a caller drives: setting up and initialising banners, loading and
 * preloading lists of ad items, showing interstitials or ads at a given time, hiding and
 * destroying them, and saving and restoring ad state through a Bundle, with a premium flag.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

public interface AdManager {

    void destroyAd();

    void hideAd();

    void initBanner(Context context, AdCallback adCallback);

    boolean isAdLoaded();

    void loadAd();

    void loadAds(Context context, AdEventListener listener, List<AdItem> adItems);

    void onSaveInstanceState(Bundle outState);

    void preloadAds(Context context, List<AdItem> adItems);

    void restoreState(Bundle savedInstanceState);

    void setPremium(boolean premium);

    void setupAds(Context context);

    boolean shouldShowAd(int adTime);

    void showAdAt(Context context, AdEventListener adEventListener, int adTime);

    void showInterstitial(Context context, AdEventListener listener, boolean showIndicator);
}
