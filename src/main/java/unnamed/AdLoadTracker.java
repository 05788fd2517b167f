package unnamed;

import android.view.ViewGroup;

/**
 * Hears how a banner or native load goes: onAdRequested with the unit id when a network's load starts, then the ad
 * loaded into (or for) the container, or the failure; and the clicks.
 */
public class AdLoadTracker {
    public void onAdRequested(String unitId) {
    }

    public void onAdLoaded(AdItem item, ViewGroup container, Object ad) {
    }

    public void onAdFailed(AdItem item, ViewGroup container, String message) {
    }

    public void onAdClicked(AdItem item) {
    }
}
