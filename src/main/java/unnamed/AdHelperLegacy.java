package unnamed;

import android.content.Context;
import android.view.ViewGroup;

/** AdMob's older native ads, shown as a medium rectangle. The Google SDK stand-in serves no native ads, so the load fails at once. */
public class AdHelperLegacy {

    public static void loadMediumRectangleBanner(Context ctx, ViewGroup adContainer, AdLoadOptions options, AdLoadTracker loadTracker) {
        AdEventReporter.onAdFailed(AdItem.ADM, adContainer, "ADM (Native): native ads are not served in this build", loadTracker);
    }
}
