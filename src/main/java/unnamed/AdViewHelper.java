package unnamed;

import android.view.ViewGroup;

public class AdViewHelper {

    /** Destroys the ad view a container holds, whether it came from a Google network or from Audience Network. */
    public static void destroyView(ViewGroup adContainer) {
        AdHelper.destroyAds(adContainer);
        FanAdHelper.destroyAd(adContainer);
    }
}
