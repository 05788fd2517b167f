package unnamed;

import android.content.Context;
import android.view.ViewGroup;

/** Banners of the maker's ad network (MAD). Its SDK here has interstitials only, so a banner load fails at once. */
public class MadBanner {

    public static void load(Context ctx, ViewGroup adContainer, AdLoadOptions options, AdLoadTracker loadTracker) {
        AdEventReporter.onAdFailed(AdItem.MAD, adContainer, "MAD (Banner): banners are not served in this build", loadTracker);
    }

    public static void loadMediumRectangleBanner(Context ctx, ViewGroup adContainer, AdLoadOptions options, AdLoadTracker loadTracker) {
        load(ctx, adContainer, options, loadTracker);
    }
}
