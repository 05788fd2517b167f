package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

public class BannerAdLoader extends BaseAdLoader {
  public BannerAdLoader(Context context, Handler handler, ViewGroup viewGroup) {
    super(context, handler, viewGroup);
  }

  @Override
  protected void loadNextAd() {
    super.loadNextAd();
    int currentPosition = getCurrentPosition();
    AdItem loadingAdItem = getAdQueue().getAdAt(currentPosition);
    if (isIgnored(loadingAdItem)) {
      setCurrentPosition(currentPosition + 1);
      AdEventReporter.onAdFailed(loadingAdItem, handler, loadingAdItem.name() + ": ad ignored", callback);
      return;
    }
    if (loadingAdItem == null) {
      loadingAdItem = AdItem.ADM;
    }
    logLoadAttempt("Banner|Native small", loadingAdItem, currentPosition + 1);
    setCurrentPosition(currentPosition + 1);
    switch (loadingAdItem) {
      case FAN:
        FanAdHelper.loadBannerAd(getContext(), handler, getAdContainer(), callback);
        return;
      case DFP:
        DfpRequestFactory.loadBannerAd(getContext(), handler, getAdContainer(), callback);
        return;
      case MAD:
        MadBanner.load(getContext(), handler, getAdContainer(), callback);
        return;
      case UNITY:
        UnityBanner.load(getContext(), handler, getAdContainer(), callback);
        return;
      case ADM:
        if (canLoad(loadingAdItem, AdConstants.BANNER)) {
          AdHelper.loadSmartBanner(getContext(), handler, getAdContainer(), callback);
          return;
        } else {
          reportBlocked(loadingAdItem, AdConstants.BANNER);
          return;
        }
      default:
        AdEventReporter.onAdFailed(loadingAdItem, handler, loadingAdItem.getDisplayName() + " has not been ", callback);
    }
  }
}
