package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appsupport.madnetwork.widget.FrameAdLayout;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;

import java.util.List;

public class NetworkFilter {

    /** A network may serve a filtered show when the list names it; a null list allows every network. */
    public static boolean isAllowed(List<AdItem> allowed, AdItem item) {
        return allowed == null || allowed.contains(item);
    }

    /**
     * Shows an ad that was loaded for later (EnabledItem options) in the frame's monetize view: a banner view as it
     * is, an Audience Network native ad or native banner in its layout. Anything else is left alone.
     */
    public static void showAd(Activity activity, FrameAdLayout layout, AdFormat format, AdLoadOptions options, Object ad) {
        if (activity == null || layout == null || ad == null) {
            return;
        }
        ViewGroup container = layout.getMonetizeView();
        View adView;
        if (ad instanceof View) {
            adView = (View) ad;
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
        } else if (ad instanceof NativeAd) {
            adView = LayoutInflater.from(activity).inflate(FanAdHelper.resolveSizeOrDefault(options, LayoutIds.ap_ad_fan_native, LayoutIds.ap_ad_fan_native_horizontal), container, false);
            FanAdHelper.bindNativeAdView(activity, (NativeAd) ad, container, adView, options);
        } else if (ad instanceof NativeBannerAd) {
            adView = LayoutInflater.from(activity).inflate(FanAdHelper.resolveSize(options, LayoutIds.ap_ad_fan_native_banner), container, false);
            FanAdHelper.bindNativeBannerAdView(activity, (NativeBannerAd) ad, NativeBannerAdView.Type.HEIGHT_120, container, adView, options);
        } else {
            return;
        }
        container.removeAllViews();
        container.addView(adView);
        container.setVisibility(View.VISIBLE);
        layout.skipShimmer();
    }
}
