/*
 * Picks the ad network at the current step of the ad order, advances the step, and hands the
 * context, container, options and listener to that network's loader. An ignored entry is instead
 * reported as a failure through the listener. Each call handles one entry, so the next entry is
 * reached only by another loadNext call.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

public class AdWaterfallLoader extends BaseAdLoader {

    public AdWaterfallLoader(Context context, Handler retryHandler, ViewGroup adContainer) {
        super(context, retryHandler, adContainer);
    }

    @Override
    protected void loadNext() {
        super.loadNext();
        int step = getStep();
        AdItem adItem = getAdOrder().get(step);
        // An ignored entry still advances the step, so the next call moves past it instead of
        // trying it again.
        if (isIgnored(adItem)) {
            setStep(step + 1);
            AdEventReporter.onAdFailed(adItem, container, adItem.name() + ": ad ignored", listener);
            return;
        } else if (adItem == null) adItem = AdItem.ADM;

        // The pre-increment gives a one-based attempt number for the log and also becomes the
        // stored step. From step 0 the log shows attempt 1, and the next call reads index 1.
        logAttempt("Native (Medium|Banner)|Banner", adItem, ++step);
        setStep(step);

        switch (adItem) {
            case ADM:
                // Only ADM checks availability first. When it is unavailable, onUnavailable is
                // called and no load starts.
                if (isAvailable(adItem, AdConstants.BANNER)) {
                    if (NativeAdMode.OFF.isAdmobMode()) AdHelper.loadSmartBanner(getContext(), container, getOptions(), listener);
                    else if (NativeAdMode.UNIFIED.isAdmobMode()) AdHelperUnified.loadMediumRectangleBanner(getContext(), container, getOptions(), listener);
                    else AdHelperLegacy.loadMediumRectangleBanner(getContext(), container, getOptions(), listener);
                } else onUnavailable(adItem, AdConstants.BANNER);
                break;
            case FAN:
                FanAdHelper.loadDefaultNativeBannerAd(getContext(), container, getOptions(), listener);
                break;
            case DFP:
                if (NativeAdMode.OFF.isDfpMode()) DfpRequestFactory.loadBannerAd(getContext(), container, getOptions(), listener);
                else if (NativeAdMode.UNIFIED.isDfpMode()) DfpUnifiedBannerHelper.loadMediumRectangleBanner(getContext(), container, getOptions(), listener);
                else DfpBannerHelper.loadMediumRectangleBanner(getContext(), container, getOptions(), listener);
                break;
            case UNITY:
                UnityBanner.load(getContext(), container, getOptions(), listener);
                break;
            case MAD:
                MadBanner.load(getContext(), container, getOptions(), listener);
                break;
            default:
                AdEventReporter.onAdFailed(adItem, container, adItem.getDisplayName() + " is undefined", listener);
        }
    }
}
