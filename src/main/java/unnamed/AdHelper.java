/*
 * Static helpers that create, load, pause, resume and tear down Google Mobile Ads views placed as
 * the first child of a container ViewGroup. The two banner loaders build an AdView for the banner
 * unit id in AdConstants, check context, container and id first, and send every outcome (request,
 * load, failure, open) through AdEventReporter with the caller's AdLoadTracker. Requests come from
 * createAdRequest or createAdRequestWithFacebook, which add network extras bundles depending on
 * AdConstants flags. The lifecycle helpers look only at child 0 of the container and swallow any
 * Throwable, so they can be called on empty or already torn-down containers without checks.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.ads.mediation.facebook.FacebookAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class AdHelper {
    /**
     * Dispatches on the concrete type of the container's first child; other children are never
     * touched. For native views the ad object is read from the view tag under key 268435458, so it
     * must have been stored there when the view was filled; if the tag is missing or of another
     * type, only the view itself is destroyed.
     */
    public static void destroyAds(ViewGroup adContainer) {
        if (adContainer == null || adContainer.getChildCount() <= 0) {
            return;
        }
        try {
            View childView = adContainer.getChildAt(0);
            if (childView instanceof AdView) {
                final AdView adView = (AdView) childView;
                adView.destroy();
            } else if (childView instanceof NativeExpressAdView) {
                final NativeExpressAdView nativeExpressAdView = (NativeExpressAdView) childView;
                nativeExpressAdView.destroy();
            } else if (childView instanceof PublisherAdView) {
                final PublisherAdView publisherAdView = (PublisherAdView) childView;
                publisherAdView.destroy();
            } else if (childView instanceof NativeAdView) {
                final NativeAdView nativeAdView = (NativeAdView) childView;
                Object adTag = childView.getTag(268435458);
                if (adTag instanceof NativeAppInstallAd && nativeAdView instanceof NativeAppInstallAdView) {
                    final NativeAppInstallAdView nativeAppInstallAdView = (NativeAppInstallAdView) nativeAdView;
                    final NativeAppInstallAd nativeAppInstallAd = (NativeAppInstallAd) adTag;
                    VideoController vc = nativeAppInstallAd.getVideoController();
                    // The media view is detached only when the ad reports video content, and in
                    // both native branches the ad is destroyed before its view.
                    if (vc != null && vc.hasVideoContent()) {
                        nativeAppInstallAdView.setMediaView(null);
                    }
                    nativeAppInstallAd.destroy();
                }
                nativeAdView.destroy();
            } else if (childView instanceof UnifiedNativeAdView) {
                final UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) childView;
                Object unifiedNativeAdTag = childView.getTag(268435458);
                if (unifiedNativeAdTag instanceof UnifiedNativeAd) {
                    final UnifiedNativeAd unifiedNativeAd = (UnifiedNativeAd) unifiedNativeAdTag;
                    VideoController vc = unifiedNativeAd.getVideoController();
                    if (vc != null && vc.hasVideoContent()) {
                        unifiedNativeAdView.setMediaView(null);
                    }
                    unifiedNativeAd.destroy();
                }
                unifiedNativeAdView.destroy();
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Only AdView, NativeExpressAdView and PublisherAdView are paused; native views in the first
     * child are left as they are. resumeAds handles the same three types, so anything paused here
     * can be resumed there.
     */
    public static void pauseAds(ViewGroup adContainer) {
        if (adContainer == null || adContainer.getChildCount() <= 0) {
            return;
        }
        try {
            View childView = adContainer.getChildAt(0);
            if (childView instanceof AdView) {
                final AdView adView = (AdView) childView;
                adView.pause();
            } else if (childView instanceof NativeExpressAdView) {
                final NativeExpressAdView nativeExpressAdView = (NativeExpressAdView) childView;
                nativeExpressAdView.pause();
            } else if (childView instanceof PublisherAdView) {
                final PublisherAdView publisherAdView = (PublisherAdView) childView;
                publisherAdView.pause();
            }
        } catch (Throwable e) {
        }
    }

    public static void resumeAds(ViewGroup adContainer) {
        if (adContainer == null || adContainer.getChildCount() <= 0) {
            return;
        }
        try {
            View childView = adContainer.getChildAt(0);
            if (childView instanceof AdView) {
                final AdView adView = (AdView) childView;
                adView.resume();
            } else if (childView instanceof NativeExpressAdView) {
                final NativeExpressAdView nativeExpressAdView = (NativeExpressAdView) childView;
                nativeExpressAdView.resume();
            } else if (childView instanceof PublisherAdView) {
                final PublisherAdView publisherAdView = (PublisherAdView) childView;
                publisherAdView.resume();
            }
        } catch (Throwable e) {
        }
    }

    /**
     * The request is reported before any check, so trackers see a request even when the call fails
     * at once on a null context, null container or invalid unit id. The size comes from
     * getAdaptiveSize, which falls back to SMART_BANNER.
     */
    private static void loadAdaptiveBanner(final Context ctx, final ViewGroup adContainer, final AdLoadOptions options, final AdLoadTracker loadTracker) {
        try {
            AdEventReporter.onAdRequested(loadTracker, AdConstants.bannerUnitId);
            if (ctx == null || adContainer == null || TextUtils.isEmpty(AdConstants.bannerUnitId)) {
                AdEventReporter.onAdFailed(AdItem.ADM, adContainer, "ADM (AdaptiveBanner): Context or AdContainer or UnitID must not be null", loadTracker);
                return;
            }
            if (!AdConfigValidator.isValidId(AdConstants.bannerUnitId)) {
                AdEventReporter.onAdFailed(AdItem.ADM, adContainer, "ADM (AdaptiveBanner): UnitID has not been configured or Invalid", loadTracker);
                return;
            }
            final AdView adView = new AdView(ctx);
            adView.setAdUnitId(AdConstants.bannerUnitId);
            adView.setAdSize(AdHelper.getAdaptiveSize(ctx));
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // When EnabledItem.isEnabled(options) is true, the loaded view is passed to
                    // the reporter without being attached here, leaving placement to the receiver;
                    // otherwise this listener replaces the container's children with the ad view,
                    // makes the container visible and then reports the load. An exception while
                    // attaching is reported as a failure carrying its message.
                    if (EnabledItem.isEnabled(options)) {
                        AdEventReporter.onAdLoaded(AdItem.ADM, adContainer, adView, loadTracker);
                    } else {
                        try {
                            adContainer.removeAllViews();
                            adContainer.addView(adView);
                            adContainer.setVisibility(View.VISIBLE);
                            AdEventReporter.onAdLoaded(AdItem.ADM, adContainer, adView, loadTracker);
                        } catch (Throwable e) {
                            AdEventReporter.onAdFailed(AdItem.ADM, adContainer, "ADM (AdaptiveBanner): " + e.getMessage(), loadTracker);
                        }
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    AdEventReporter.onAdFailed(AdItem.ADM, adContainer, "ADM (AdaptiveBanner): " + AdHelper.errorMessage(errorCode), loadTracker);
                }

                @Override
                public void onAdOpened() {
                    // Opening the ad is what gets reported as a click; this listener has no
                    // separate click callback.
                    AdEventReporter.onAdClicked(AdItem.ADM, adContainer, loadTracker);
                }
            });
            // Exceptions thrown synchronously up to this call, including from view construction or
            // loadAd, land in the catch below with the AdaptiveBanner prefix; load errors that
            // arrive later come through onAdFailedToLoad instead.
            adView.loadAd(AdHelper.createAdRequest());
        } catch (Throwable e) {
            AdEventReporter.onAdFailed(AdItem.ADM, adContainer, "ADM (AdaptiveBanner): " + e.getMessage(), loadTracker);
        }
    }

    /**
     * Same flow as loadAdaptiveBanner except that the size is chosen by the caller and messages
     * use the "ADM (Banner): " prefix, so a change to one loader usually has to be mirrored in the
     * other.
     */
    private static void loadBanner(final Context ctx, final ViewGroup adContainer, final AdSize adSize, final AdLoadOptions options, final AdLoadTracker loadTracker) {
        try {
            AdEventReporter.onAdRequested(loadTracker, AdConstants.bannerUnitId);
            if (ctx == null || adContainer == null || TextUtils.isEmpty(AdConstants.bannerUnitId)) {
                AdEventReporter.onAdFailed(AdItem.ADM, adContainer, "ADM (Banner): Context or AdContainer or UnitID must not be null", loadTracker);
                return;
            }
            if (!AdConfigValidator.isValidId(AdConstants.bannerUnitId)) {
                AdEventReporter.onAdFailed(AdItem.ADM, adContainer, "ADM (Banner): UnitID has not been configured or Invalid", loadTracker);
                return;
            }
            final AdView adView = new AdView(ctx);
            adView.setAdSize(adSize);
            adView.setAdUnitId(AdConstants.bannerUnitId);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (EnabledItem.isEnabled(options)) {
                        AdEventReporter.onAdLoaded(AdItem.ADM, adContainer, adView, loadTracker);
                    } else {
                        try {
                            adContainer.removeAllViews();
                            adContainer.addView(adView);
                            adContainer.setVisibility(View.VISIBLE);
                            AdEventReporter.onAdLoaded(AdItem.ADM, adContainer, adView, loadTracker);
                        } catch (Throwable e) {
                            AdEventReporter.onAdFailed(AdItem.ADM, adContainer, "ADM (Banner): " + e.getMessage(), loadTracker);
                        }
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    AdEventReporter.onAdFailed(AdItem.ADM, adContainer, "ADM (Banner): " + AdHelper.errorMessage(errorCode), loadTracker);
                }

                @Override
                public void onAdOpened() {
                    AdEventReporter.onAdClicked(AdItem.ADM, adContainer, loadTracker);
                }
            });
            adView.loadAd(AdHelper.createAdRequest());
        } catch (Throwable e) {
            AdEventReporter.onAdFailed(AdItem.ADM, adContainer, "ADM (Banner): " + e.getMessage(), loadTracker);
        }
    }

    public static void loadMediumRectangleBanner(final Context ctx, final ViewGroup adContainer, final AdLoadOptions options, final AdLoadTracker loadTracker) {
        AdHelper.loadBanner(ctx, adContainer, AdSize.MEDIUM_RECTANGLE, options, loadTracker);
    }

    public static void loadSmartBanner(final Context ctx, final ViewGroup adContainer, final AdLoadOptions options, final AdLoadTracker loadTracker) {
        // AdConstants.adaptiveBannerEnabled picks between an anchored adaptive size and the fixed
        // SMART_BANNER size; both paths use the same bannerUnitId and report the same way.
        if (AdConstants.adaptiveBannerEnabled) {
            AdHelper.loadAdaptiveBanner(ctx, adContainer, options, loadTracker);
        } else {
            AdHelper.loadBanner(ctx, adContainer, AdSize.SMART_BANNER, options, loadTracker);
        }
    }

    /**
     * Converts the screen width to density-independent pixels and asks the SDK for an anchored
     * adaptive size in the current orientation. Example: widthPixels 1080 at density 2.75 gives
     * 392.7, which the cast truncates to 392. If resources or metrics are null, the call throws,
     * or the SDK returns INVALID, SMART_BANNER is returned, so the result is never null.
     */
    public static AdSize getAdaptiveSize(Context ctx) {
        AdSize size = null;
        try {
            Resources res = ctx.getResources();
            if (res != null) {
                DisplayMetrics displayMetrics = res.getDisplayMetrics();
                if (displayMetrics != null) {
                    size = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ctx, (int) (displayMetrics.widthPixels / displayMetrics.density));
                }
            }
        } catch (Throwable throwable) {
        }
        if (size != null && size != AdSize.INVALID) {
            return size;
        }
        return AdSize.SMART_BANNER;
    }

    /**
     * Each call returns a new Bundle holding one string entry with value "1"; it is attached to
     * the AdMob adapter only when AdConstants.useAdMobExtras() is true.
     */
    private static Bundle createExtrasBundle() {
        Bundle extras = new Bundle();
        extras.putString("", "1");
        return extras;
    }

    public static AdRequest createAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (AdConstants.useAdMobExtras()) {
            Bundle extras = AdHelper.createExtrasBundle();
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        return builder.build();
    }

    /**
     * When fix is true, the request carries a Facebook adapter extras bundle produced by the
     * builder chain below, plus the AdMob extras under the same condition as createAdRequest; when
     * fix is false the result is exactly createAdRequest().
     */
    public static AdRequest createAdRequestWithFacebook(boolean fix) {
        if (fix) {
            AdRequest.Builder builder = new AdRequest.Builder().addNetworkExtrasBundle(FacebookAdapter.class,
                    new com.google.ads.mediation.facebook.a().b(true).a());
            if (AdConstants.useAdMobExtras()) {
                Bundle extras = AdHelper.createExtrasBundle();
                builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
            }
            return builder.build();
        }
        return AdHelper.createAdRequest();
    }

    /**
     * Maps the load error codes 0 to 3 to readable text and any other code to "Unknown error";
     * every message ends with the code, so 3 gives "No fill, errorCode= 3". The text for code 1
     * begins with a space.
     */
    public static String errorMessage(int errorCode) {
        String errorStr;
        switch (errorCode) {
            case 0: {
                errorStr = "Internal error, errorCode= " + errorCode;
                break;
            }
            case 1: {
                errorStr = " Invalid ad request, errorCode= " + errorCode;
                break;
            }
            case 2: {
                errorStr = "Network error, errorCode= " + errorCode;
                break;
            }
            case 3: {
                errorStr = "No fill, errorCode= " + errorCode;
                break;
            }
            default: {
                errorStr = "Unknown error, errorCode= " + errorCode;
            }
        }
        return errorStr;
    }
}
