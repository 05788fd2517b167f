/*
 * Loads a banner from the ad network at the loader's current step in its ad order and moves the
 * step past it. The container, options and listener are handed to the matching network helper.
 * Ignored networks are reported as failures, and an ADM entry whose banner is unavailable goes to
 * onUnavailable.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

public class BannerAdLoader extends BaseAdLoader {
  public BannerAdLoader(Context context, Handler handler, ViewGroup viewGroup) {
    super(context, handler, viewGroup);
  }

  @Override
  protected void loadNext() {
    super.loadNext();
    int currentPosition = getStep();
    AdItem loadingAdItem = getAdOrder().get(currentPosition);
    if (isIgnored(loadingAdItem)) {
      setStep(currentPosition + 1);
      AdEventReporter.onAdFailed(loadingAdItem, container, loadingAdItem.name() + ": ad ignored", listener);
      return;
    }
    // A null entry in the order is loaded as ADM.
    if (loadingAdItem == null) {
      loadingAdItem = AdItem.ADM;
    }
    // The position is logged one-based, so step 0 is logged as attempt 1.
    logAttempt("Banner|Native small", loadingAdItem, currentPosition + 1);
    // The step advances before dispatch, so the stored position already points at the next entry
    // while this network loads.
    setStep(currentPosition + 1);
    switch (loadingAdItem) {
      case FAN:
        FanAdHelper.loadBannerAd(getContext(), container, getOptions(), listener);
        return;
      case DFP:
        DfpRequestFactory.loadBannerAd(getContext(), container, getOptions(), listener);
        return;
      case MAD:
        MadBanner.load(getContext(), container, getOptions(), listener);
        return;
      case UNITY:
        UnityBanner.load(getContext(), container, getOptions(), listener);
        return;
      case ADM:
        // Only ADM checks availability for BANNER before loading; otherwise onUnavailable takes
        // over.
        if (isAvailable(loadingAdItem, AdConstants.BANNER)) {
          AdHelper.loadSmartBanner(getContext(), container, getOptions(), listener);
          return;
        } else {
          onUnavailable(loadingAdItem, AdConstants.BANNER);
          return;
        }
      default:
        AdEventReporter.onAdFailed(loadingAdItem, container, loadingAdItem.getDisplayName() + " has not been ", listener);
    }
  }
}
