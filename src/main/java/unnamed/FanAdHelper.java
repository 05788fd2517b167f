package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;

import java.util.Arrays;

public class FanAdHelper {

    public static void destroyAd(ViewGroup adContainer) {
        if (null != adContainer && adContainer.getChildCount() > 0) {
            try {
                View view = adContainer.getChildAt(0);
                if (null != view) {
                    Object tag = view.getTag(268435458);
                    if (view instanceof AdView) {
                        ((AdView) view).destroy();
                    } else if (tag instanceof NativeAdBase) {
                        NativeAdBase nativeAd = (NativeAdBase) tag;
                        nativeAd.unregisterView();
                        nativeAd.destroy();
                    }
                }
            } catch (Throwable e) {
            }
        }
    }

    public static void loadNativeAd(final Context context, final ViewGroup adContainer, final AdLoadOptions options, final AdLoadTracker adLoadTracker) {
        try {
            AdEventReporter.onAdRequested(adLoadTracker, AdConstants.nativePlacementId);
            if (null == context || null == adContainer || TextUtils.isEmpty(AdConstants.nativePlacementId)) {
                AdEventReporter.onAdFailed(AdItem.FAN, adContainer, "FAN (CustomNative): Context or AdContainer or PlacementID must not be null", adLoadTracker);
                return;
            }
            String currentPlacementID = AdConstants.nativePlacementId;
            if (!AdConfigValidator.isValidId(currentPlacementID)) {
                AdEventReporter.onAdFailed(AdItem.FAN, adContainer, "FAN (CustomNative): PlacementID has not been configured or Invalid", adLoadTracker);
                return;
            }
            final NativeAd nativeAd = new NativeAd(context, currentPlacementID);
            nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }

                @Override
                public void onAdClicked(Ad ad) {
                    AdEventReporter.onAdClicked(AdItem.FAN, adContainer, adLoadTracker);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    String message;
                    if (adError != null) {
                        message = "FAN (CustomNative): " + adError.getErrorMessage() + ", " + adError.getErrorCode();
                    } else {
                        message = "FAN (CustomNative): null message";
                    }
                    AdEventReporter.onAdFailed(AdItem.FAN, adContainer, message, adLoadTracker);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    if (EnabledItem.isEnabled(options)) {
                        AdEventReporter.onAdLoaded(AdItem.FAN, adContainer, ad, adLoadTracker);
                        return;
                    }
                    try {
                        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        if (layoutInflater != null) {
                            View adView = layoutInflater.inflate(FanAdHelper.resolveSizeOrDefault(options, LayoutIds.ap_ad_fan_native, LayoutIds.ap_ad_fan_native_horizontal), adContainer, false);
                            FanAdHelper.bindNativeAdView(context, nativeAd, adContainer, adView, options);
                            adContainer.removeAllViews();
                            adContainer.addView(adView);
                            adContainer.setVisibility(View.VISIBLE);
                            AdEventReporter.onAdLoaded(AdItem.FAN, adContainer, ad, adLoadTracker);
                            return;
                        }
                        AdEventReporter.onAdFailed(AdItem.FAN, adContainer, "FAN (CustomNative): LayoutInflater is null for NativeAd", adLoadTracker);
                    } catch (Throwable inflateError) {
                        try {
                            View nativeAdView = NativeAdView.render(context, nativeAd, AdViewBinder.createNativeAdViewType(context, options));
                            nativeAdView.setTag(268435458, nativeAd);
                            adContainer.removeAllViews();
                            adContainer.addView(nativeAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(context, 320.0f)));
                            adContainer.setVisibility(View.VISIBLE);
                            AdEventReporter.onAdLoaded(AdItem.FAN, adContainer, ad, adLoadTracker);
                        } catch (Throwable renderError) {
                            AdEventReporter.onAdFailed(AdItem.FAN, adContainer, "FAN onAdLoaded: (CustomNative): " + renderError.getMessage(), adLoadTracker);
                        }
                    }
                }
            }).build());
        } catch (Throwable e) {
            AdEventReporter.onAdFailed(AdItem.FAN, adContainer, "FAN Throwable (CustomNative): " + e.getMessage(), adLoadTracker);
        }
    }

    public static void loadBannerAd(Context context, ViewGroup adContainer, AdLoadOptions options, AdLoadTracker adLoadTracker) {
        loadBanner(context, adContainer, AdConstants.bannerPlacementId, AdSize.BANNER_HEIGHT_50, options, adLoadTracker);
    }

    private static void loadBanner(final Context context, final ViewGroup adContainer, String placementId, AdSize adSize, final AdLoadOptions options, final AdLoadTracker adLoadTracker) {
        try {
            AdEventReporter.onAdRequested(adLoadTracker, placementId);
            if (null == context || null == adContainer || TextUtils.isEmpty(placementId)) {
                AdEventReporter.onAdFailed(AdItem.FAN, adContainer, "FAN (Banner): Context or AdContainer or PlacementID must not be null", adLoadTracker);
                return;
            }
            if (!AdConfigValidator.isValidId(placementId)) {
                AdEventReporter.onAdFailed(AdItem.FAN, adContainer, "FAN (Banner): PlacementID has not been configured or Invalid", adLoadTracker);
                return;
            }
            final AdView adView = new AdView(context, placementId, adSize);
            adView.loadAd(adView.buildLoadAdConfig().withAdListener(new AdListener() {
                @Override
                public void onLoggingImpression(Ad ad) {
                }

                @Override
                public void onAdClicked(Ad ad) {
                    AdEventReporter.onAdClicked(AdItem.FAN, adContainer, adLoadTracker);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    String message;
                    if (adError != null) {
                        message = "FAN (Banner): " + adError.getErrorMessage();
                    } else {
                        message = "FAN (Banner): null message";
                    }
                    AdEventReporter.onAdFailed(AdItem.FAN, adContainer, message, adLoadTracker);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    if (EnabledItem.isEnabled(options)) {
                        AdEventReporter.onAdLoaded(AdItem.FAN, adContainer, adView, adLoadTracker);
                        return;
                    }
                    try {
                        adContainer.removeAllViews();
                        adContainer.addView(adView);
                        adContainer.setVisibility(View.VISIBLE);
                        AdEventReporter.onAdLoaded(AdItem.FAN, adContainer, ad, adLoadTracker);
                    } catch (Throwable e) {
                        AdEventReporter.onAdFailed(AdItem.FAN, adContainer, "FAN (Banner): " + e.getMessage(), adLoadTracker);
                    }
                }
            }).build());
        } catch (Throwable e) {
            AdEventReporter.onAdFailed(AdItem.FAN, adContainer, "FAN (Banner): " + e.getMessage(), adLoadTracker);
        }
    }

    public static void loadNativeBannerAd(final Context context, final ViewGroup adContainer, final NativeBannerAdView.Type adType, final AdLoadOptions options, final AdLoadTracker adLoadTracker) {
        try {
            AdEventReporter.onAdRequested(adLoadTracker, AdConstants.nativeBannerPlacementId);
            if (null == context || null == adContainer || TextUtils.isEmpty(AdConstants.nativeBannerPlacementId)) {
                AdEventReporter.onAdFailed(AdItem.FAN, adContainer, "FAN (NativeBanner): Context or AdContainer or PlacementID must not be null", adLoadTracker);
                return;
            }
            String currentPlacementID = AdConstants.nativeBannerPlacementId;
            if (!AdConfigValidator.isValidId(currentPlacementID)) {
                AdEventReporter.onAdFailed(AdItem.FAN, adContainer, "FAN (NativeBanner): PlacementID has not been configured or Invalid", adLoadTracker);
                return;
            }
            final NativeBannerAd nativeBannerAd = new NativeBannerAd(context, currentPlacementID);
            nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }

                @Override
                public void onAdClicked(Ad ad) {
                    AdEventReporter.onAdClicked(AdItem.FAN, adContainer, adLoadTracker);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    String message;
                    if (adError != null) {
                        message = "FAN (NativeBanner): " + adError.getErrorMessage();
                    } else {
                        message = "FAN (NativeBanner): null message";
                    }
                    AdEventReporter.onAdFailed(AdItem.FAN, adContainer, message, adLoadTracker);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    if (EnabledItem.isEnabled(options)) {
                        AdEventReporter.onAdLoaded(AdItem.FAN, adContainer, ad, adLoadTracker);
                        return;
                    }
                    try {
                        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        if (layoutInflater != null) {
                            boolean isTiny = null != adType && adType == NativeBannerAdView.Type.HEIGHT_50;
                            View adView = layoutInflater.inflate(FanAdHelper.resolveSize(options, isTiny ? LayoutIds.ap_ad_fan_native_banner_tiny : LayoutIds.ap_ad_fan_native_banner), adContainer, false);
                            FanAdHelper.bindNativeBannerAdView(context, nativeBannerAd, adType, adContainer, adView, options);
                            adContainer.removeAllViews();
                            adContainer.addView(adView);
                            adContainer.setVisibility(View.VISIBLE);
                            AdEventReporter.onAdLoaded(AdItem.FAN, adContainer, ad, adLoadTracker);
                            return;
                        }
                        AdEventReporter.onAdFailed(AdItem.FAN, adContainer, "FAN (NativeBanner): LayoutInflater is null for NativeBanner", adLoadTracker);
                    } catch (Throwable inflateError) {
                        try {
                            View bannerView = NativeBannerAdView.render(context, nativeBannerAd, adType == null ? NativeBannerAdView.Type.HEIGHT_120 : adType, AdViewBinder.createNativeBannerViewType(options));
                            bannerView.setTag(268435458, nativeBannerAd);
                            adContainer.removeAllViews();
                            adContainer.addView(bannerView);
                            adContainer.setVisibility(View.VISIBLE);
                            AdEventReporter.onAdLoaded(AdItem.FAN, adContainer, ad, adLoadTracker);
                        } catch (Throwable renderError) {
                            AdEventReporter.onAdFailed(AdItem.FAN, adContainer, "FAN (NativeBanner-render): " + renderError.getMessage(), adLoadTracker);
                        }
                    }
                }
            }).build());
        } catch (Throwable e) {
            AdEventReporter.onAdFailed(AdItem.FAN, adContainer, "FAN (NativeBanner-ex): " + e.getMessage(), adLoadTracker);
        }
    }

    public static void loadDefaultNativeBannerAd(Context context, ViewGroup adContainer, AdLoadOptions options, AdLoadTracker adLoadTracker) {
        loadNativeBannerAd(context, adContainer, NativeBannerAdView.Type.HEIGHT_120, options, adLoadTracker);
    }

    public static int resolveSize(AdLoadOptions options, int layoutId) {
        return resolveSizeOrDefault(options, layoutId, layoutId);
    }

    public static int resolveSizeOrDefault(AdLoadOptions options, int defaultLayoutId, int largeFallbackLayoutId) {
        int value;
        if (options instanceof SizeAwareCallback) {
            value = ((SizeAwareCallback) options).measure(defaultLayoutId, largeFallbackLayoutId);
        } else {
            value = 0;
        }
        return value != 0 ? value : defaultLayoutId;
    }

    public static void bindNativeAdView(Context context, NativeAd ad, ViewGroup adContainer, View nativeAdView, AdLoadOptions options) {
        NativeAdLayout nativeAdLayout;
        ad.unregisterView();
        ImageView iconView = nativeAdView.findViewById(ResIds.native_ad_icon);
        TextView titleView = nativeAdView.findViewById(ResIds.native_ad_title);
        MediaView mediaView = nativeAdView.findViewById(ResIds.native_ad_media);
        TextView socialContextView = nativeAdView.findViewById(ResIds.native_ad_social_context);
        TextView bodyView = nativeAdView.findViewById(ResIds.native_ad_body);
        TextView sponsoredView = nativeAdView.findViewById(ResIds.native_ad_sponsored_label);
        TextView ctaView = nativeAdView.findViewById(ResIds.native_ad_call_to_action);
        if (adContainer instanceof NativeAdLayout) {
            nativeAdLayout = (NativeAdLayout) adContainer;
        } else {
            nativeAdLayout = nativeAdView.findViewById(ResIds.native_ad_layout);
        }
        LinearLayout adChoicesContainer = nativeAdView.findViewById(ResIds.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(context, ad, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        
        AdViewBinder.bindText(titleView, ad.getAdvertiserName());
        AdViewBinder.bindText(socialContextView, ad.getAdSocialContext());
        AdViewBinder.bindText(bodyView, ad.getAdBodyText());
        AdViewBinder.bindText(sponsoredView, ad.getSponsoredTranslation());
        
        AdViewBinder.bindText(ctaView, ad.getAdCallToAction());
        ctaView.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        
        AdViewBinder.bindAdChoices(adOptionsView, options);
        AdViewBinder.bindMediaView(mediaView, options);
        AdViewBinder.bindViews(options, nativeAdView, iconView, titleView, sponsoredView, null, null, socialContextView, bodyView, ctaView);
        
        ad.registerViewForInteraction(nativeAdView, mediaView, iconView, Arrays.asList(iconView, mediaView, titleView, ctaView));
        nativeAdView.setTag(268435458, ad);
    }

    public static void bindNativeBannerAdView(Context context, NativeBannerAd ad, NativeBannerAdView.Type adType, ViewGroup adContainer, View nativeAdView, AdLoadOptions options) {
        NativeAdLayout nativeAdLayout;
        ad.unregisterView();
        TextView titleView = nativeAdView.findViewById(ResIds.native_ad_title);
        TextView socialContextView = nativeAdView.findViewById(ResIds.native_ad_social_context);
        TextView sponsoredView = nativeAdView.findViewById(ResIds.native_ad_sponsored_label);
        ImageView iconView = nativeAdView.findViewById(ResIds.native_ad_icon);
        TextView ctaView = nativeAdView.findViewById(ResIds.native_ad_call_to_action);
        TextView bodyView = nativeAdView.findViewById(ResIds.native_ad_body);
        
        if (adContainer instanceof NativeAdLayout) {
            nativeAdLayout = (NativeAdLayout) adContainer;
        } else {
            nativeAdLayout = nativeAdView.findViewById(ResIds.native_ad_layout);
        }
        
        LinearLayout adChoicesContainer = nativeAdView.findViewById(ResIds.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(context, ad, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        
        AdViewBinder.bindText(titleView, ad.getAdvertiserName());
        AdViewBinder.bindText(sponsoredView, ad.getSponsoredTranslation());
        AdViewBinder.bindText(socialContextView, ad.getAdSocialContext());
        
        AdViewBinder.bindText(ctaView, ad.getAdCallToAction());
        ctaView.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.GONE);
        
        AdViewBinder.bindText(bodyView, null != adType && adType == NativeBannerAdView.Type.HEIGHT_120 ? ad.getAdBodyText() : null);
        AdViewBinder.bindAdChoices(adOptionsView, options);
        AdViewBinder.bindViews(options, nativeAdView, iconView, titleView, sponsoredView, null, null, socialContextView, bodyView, ctaView);
        
        ad.registerViewForInteraction(nativeAdView, iconView, Arrays.asList(iconView, titleView, ctaView));
        nativeAdView.setTag(268435458, ad);
    }
}
