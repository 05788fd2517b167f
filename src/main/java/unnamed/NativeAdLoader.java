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

        int index = getCurrentIndex();
        final AdItem adItem = getAdOrder().getItem(index);
        if (isIgnored(adItem)) {
            setCurrentIndex(index + 1);
            AdEventReporter.reportError(adItem, handler, adItem.name() + ": ad ignored", listener);
        } else {
            AdItem finalItem = adItem == null ? AdItem.ADM : adItem;
            String displayName = "Native large|Rectangle banner";
            logRequest(displayName, finalItem, index + 1);
            setCurrentIndex(index + 1);

            switch (finalItem) {
                case FAN:
                    FanAdHelper.loadNativeAd(getContext(), handler, getContainer(), listener);
                    break;
                case DFP:
                    if (DfpMode.OFF.isSelectedForDfp()) {
                        DfpRequestFactory.loadMediumRectangleBanner(getContext(), handler, getContainer(), listener);
                    } else if (DfpMode.UNIFIED.isSelectedForDfp()) {
                        DfpUnifiedBannerHelper.loadMediumRectangleBanner(getContext(), handler, getContainer(), listener);
                    } else {
                        DfpBannerHelper.loadMediumRectangleBanner(getContext(), handler, getContainer(), listener);
                    }
                    break;
                case MAD:
                    MadBanner.loadMediumRectangleBanner(getContext(), handler, getContainer(), listener);
                    break;
                case UNITY:
                    UnityBanner.loadMediumRectangleBanner(getContext(), handler, getContainer(), listener);
                    break;
                case ADM:
                    if (isAllowed(finalItem, AdConstants.RECTANGLE_BANNER)) {
                        if (DfpMode.OFF.isSelectedForAdm())
                            AdHelper.loadMediumRectangleBanner(getContext(), handler, getContainer(), listener);
                        else if (DfpMode.UNIFIED.isSelectedForAdm())
                            AdHelperUnified.loadMediumRectangleBanner(getContext(), handler, getContainer(), listener);
                        else
                            AdHelperLegacy.loadMediumRectangleBanner(getContext(), handler, getContainer(), listener);
                    } else {
                        onNotAllowed(finalItem, AdConstants.RECTANGLE_BANNER);
                    }
                    break;
                default:
                    AdEventReporter.reportError(finalItem, handler, finalItem.getDisplayName() + " is undefined", listener);
            }
        }
    }
}
