/*
 * Picks the next ad network from the configured order and requests a medium rectangle banner from
 * it into the shared container, reporting results to the listener. Each call advances the step by
 * one before requesting, so the next call moves on to the following network in the order.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

public class NativeAdLoader extends BaseAdLoader {

    public NativeAdLoader(Context context, Handler handler, ViewGroup adContainer) {
        super(context, handler, adContainer);
    }

    @Override
    protected void loadNext() {
        super.loadNext();

        int index = getStep();
        final AdItem adItem = getAdOrder().get(index);
        // An ignored network is skipped: the step still advances, and a failure with an "ad
        // ignored" message goes to the listener without any request being made.
        if (isIgnored(adItem)) {
            setStep(index + 1);
            AdEventReporter.onAdFailed(adItem, container, adItem.name() + ": ad ignored", listener);
        } else {
            // A null entry is treated as ADM, and the attempt is logged with a one-based position.
            AdItem finalItem = adItem == null ? AdItem.ADM : adItem;
            logAttempt("Native large|Rectangle banner", finalItem, index + 1);
            setStep(index + 1);

            switch (finalItem) {
                case FAN:
                    FanAdHelper.loadNativeAd(getContext(), container, getOptions(), listener);
                    break;
                case DFP:
                    // The DFP helper is chosen by checking OFF mode first, then UNIFIED, and
                    // falling back to DfpBannerHelper.
                    if (NativeAdMode.OFF.isDfpMode()) {
                        DfpRequestFactory.loadMediumRectangleBanner(getContext(), container, getOptions(), listener);
                    } else if (NativeAdMode.UNIFIED.isDfpMode()) {
                        DfpUnifiedBannerHelper.loadMediumRectangleBanner(getContext(), container, getOptions(), listener);
                    } else {
                        DfpBannerHelper.loadMediumRectangleBanner(getContext(), container, getOptions(), listener);
                    }
                    break;
                case MAD:
                    MadBanner.loadMediumRectangleBanner(getContext(), container, getOptions(), listener);
                    break;
                case UNITY:
                    UnityBanner.loadMediumRectangleBanner(getContext(), container, getOptions(), listener);
                    break;
                case ADM:
                    // An ADM request goes out only when the item is available for the rectangle
                    // banner slot; otherwise onUnavailable handles it, and the helper is then
                    // chosen by the same mode order as DFP.
                    if (isAvailable(finalItem, AdConstants.RECTANGLE_BANNER)) {
                        if (NativeAdMode.OFF.isAdmobMode())
                            AdHelper.loadMediumRectangleBanner(getContext(), container, getOptions(), listener);
                        else if (NativeAdMode.UNIFIED.isAdmobMode())
                            AdHelperUnified.loadMediumRectangleBanner(getContext(), container, getOptions(), listener);
                        else
                            AdHelperLegacy.loadMediumRectangleBanner(getContext(), container, getOptions(), listener);
                    } else {
                        onUnavailable(finalItem, AdConstants.RECTANGLE_BANNER);
                    }
                    break;
                default:
                    // Any network without a branch here is reported to the listener as a failure
                    // that names it as undefined.
                    AdEventReporter.onAdFailed(finalItem, container, finalItem.getDisplayName() + " is undefined", listener);
            }
        }
    }
}
