/*
 * Loads Ad Manager banners into a container and reports each step through AdEventReporter. Both
 * public loaders go through loadBanner, passing only a different ad size, and every load sends the
 * request from create(). A new PublisherAdView is made on each call. It goes into the container
 * only when EnabledItem.isEnabled(options) is false; otherwise the loaded view is just handed on
 * in the loaded event.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

/** Ad Manager (DFP): its ad requests, and its banners loaded the way AdHelper loads AdMob's. */
public class DfpRequestFactory {

    /**
     * A plain request with no targeting or extras set.
     */
    public static PublisherAdRequest create() {
        return new PublisherAdRequest.Builder().build();
    }

    public static void loadBannerAd(Context ctx, ViewGroup adContainer, AdLoadOptions options, AdLoadTracker loadTracker) {
        loadBanner(ctx, adContainer, AdSize.SMART_BANNER, options, loadTracker);
    }

    public static void loadMediumRectangleBanner(Context ctx, ViewGroup adContainer, AdLoadOptions options, AdLoadTracker loadTracker) {
        loadBanner(ctx, adContainer, AdSize.MEDIUM_RECTANGLE, options, loadTracker);
    }

    private static void loadBanner(Context ctx, final ViewGroup adContainer, AdSize adSize, final AdLoadOptions options, final AdLoadTracker loadTracker) {
        try {
            // This is reported before the checks, so a load refused just below still counts as
            // requested.
            AdEventReporter.onAdRequested(loadTracker, AdConstants.dfpBannerUnitId);
            // An id that AdConfigValidator rejects fails the load the same way as a null context
            // or container.
            if (ctx == null || adContainer == null || !AdConfigValidator.isValidId(AdConstants.dfpBannerUnitId)) {
                AdEventReporter.onAdFailed(AdItem.DFP, adContainer, "DFP (Banner): Context or AdContainer or UnitID must not be null", loadTracker);
                return;
            }
            final PublisherAdView adView = new PublisherAdView(ctx);
            adView.setAdUnitId(AdConstants.dfpBannerUnitId);
            adView.setAdSizes(adSize);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // With enabled options the container is left untouched, but onAdLoaded below
                    // still receives adView, so the view can be shown later.
                    if (!EnabledItem.isEnabled(options)) {
                        adContainer.removeAllViews();
                        adContainer.addView(adView);
                        adContainer.setVisibility(View.VISIBLE);
                    }
                    AdEventReporter.onAdLoaded(AdItem.DFP, adContainer, adView, loadTracker);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    AdEventReporter.onAdFailed(AdItem.DFP, adContainer, "DFP (Banner): " + AdHelper.errorMessage(errorCode), loadTracker);
                }

                @Override
                public void onAdOpened() {
                    // An opened ad is reported as a click.
                    AdEventReporter.onAdClicked(AdItem.DFP, adContainer, loadTracker);
                }
            });
            adView.loadAd(create());
        } catch (Throwable e) {
            AdEventReporter.onAdFailed(AdItem.DFP, adContainer, "DFP (Banner): " + e.getMessage(), loadTracker);
        }
    }
}
