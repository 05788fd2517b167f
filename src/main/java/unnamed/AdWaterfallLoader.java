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
        if (isIgnored(adItem)) {
            setStep(step + 1);
            AdErrorReporter.report(adItem, container, adItem.name() + ": ad ignored", listener);
            return;
        } else if (adItem == null) adItem = AdItem.ADM;

        logAttempt("Native (Medium|Banner)|Banner", adItem, ++step);
        setStep(step);

        switch (adItem) {
            case ADM:
                if (isAvailable(adItem, AdConstants.BANNER)) {
                    if (NativeAdMode.OFF.isAdmobMode()) AdmobOffLoader.load(getContext(), container, getAdUnit(), listener);
                    else if (NativeAdMode.UNIFIED.isAdmobMode()) AdmobUnifiedLoader.load(getContext(), container, getAdUnit(), listener);
                    else AdmobLoader.load(getContext(), container, getAdUnit(), listener);
                } else onUnavailable(adItem, AdConstants.BANNER);
                break;
            case FAN:
                FanLoader.load(getContext(), container, getAdUnit(), listener);
                break;
            case DFP:
                if (NativeAdMode.OFF.isDfpMode()) DfpOffLoader.load(getContext(), container, getAdUnit(), listener);
                else if (NativeAdMode.UNIFIED.isDfpMode()) DfpUnifiedLoader.load(getContext(), container, getAdUnit(), listener);
                else DfpLoader.load(getContext(), container, getAdUnit(), listener);
                break;
            case UNITY:
                UnityLoader.load(getContext(), container, getAdUnit(), listener);
                break;
            case MAD:
                MadLoader.load(getContext(), container, getAdUnit(), listener);
                break;
            default:
                AdErrorReporter.report(adItem, container, adItem.getLabel() + " is undefined", listener);
        }
    }
}
