package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

/**
 * What a screen asks of the ads (AdManagerImpl): interstitials through AdManager with their pacing, banner, native
 * and splash ads loaded into a container, and the life cycle of the containers it keeps by key.
 */
public interface AdController {
    boolean canShowAd(int adTime);

    void loadAd(Context context, AdEventListener listener, int adTime);

    boolean hasAd();

    void refresh();

    void loadAds(Context context, AdEventListener listener, List<AdItem> items);

    void showAd(Context context, AdEventListener listener, boolean show);

    void showBannerAd(ViewGroup container, AdLoadTracker listener);

    void showNativeAd(ViewGroup container, AdLoadTracker listener);

    void showSplashAd(ViewGroup container, AdLoadTracker listener);

    void updateAdList(List<AdItem> oldItems, List<AdItem> newItems);

    void resumeAds(boolean onRotation, Map<String, ViewGroup> containers);

    void pauseAds(boolean onRotation, Map<String, ViewGroup> containers);

    void destroyAds(boolean onRotation, Map<String, ViewGroup> containers);

    void onSaveState(boolean onRotation, Bundle outState);

    void onRestoreState(boolean onRotation, Bundle savedInstanceState);

    boolean shouldShowAd(int randomBound, int modulus);

    void initAds(Context context, boolean isPremium, AdCallback callback);

    boolean shouldShowInterstitial();
}
