/*
 * Relays ad request, load, click and failure events to an AdLoadTracker, with optional logging. When
 * AdConstants.debugMode is set, it also records a clicked flag as a tag on the container view.
 * onAdFailed uses that flag to hold back failures for containers that already show an ad. With a
 * null tracker, nothing happens beyond logging.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

public class AdEventReporter {

    private static boolean isAdView(View view) {
        // Recognizes the Google and Facebook banner view classes.
        return view instanceof AdView || view instanceof PublisherAdView || view instanceof com.facebook.ads.AdView;
    }

    private static boolean hasAdChild(ViewGroup viewGroup) {
        // Only the first child is inspected.
        return viewGroup != null && viewGroup.getChildCount() > 0 && isAdView(viewGroup.getChildAt(0));
    }

    private static boolean isDebugEnabled() {
        return AdConstants.debugMode;
    }

    private static boolean isAdClicked(ViewGroup viewGroup) {
        if (viewGroup != null) {
            try {
                // Uses the same fixed tag key as setClickedTag. A missing or non-Boolean tag
                // counts as not clicked, and any exception is swallowed.
                Object tag = viewGroup.getTag(268435459);
                if (tag instanceof Boolean) {
                    return (Boolean) tag;
                }
                return false;
            } catch (Throwable ignore) {
            }
        }
        return false;
    }

    private static void setClickedTag(ViewGroup viewGroup, Boolean value) {
        try {
            if (viewGroup != null) {
                viewGroup.setTag(268435459, value);
            }
        } catch (Throwable ignore) {
        }
    }

    public static void onAdClicked(AdItem adItem, ViewGroup viewGroup, AdLoadTracker tracker) {
        if (Logger.isDebug()) {
            Logger.logVerbose("Ad Clicked: " + adItem.name());
        }
        if (tracker != null) {
            if (isDebugEnabled()) {
                // The flag is recorded only when debugMode is on, which is the same condition
                // under which onAdFailed reads it.
                setClickedTag(viewGroup, true);
            }
            tracker.onAdClicked(adItem);
        }
    }

    public static void onAdFailed(AdItem adItem, ViewGroup viewGroup, String errorMsg, AdLoadTracker tracker) {
        if (Logger.isDebug()) {
            Logger.logError("Ad Failed, msg: " + errorMsg);
        }
        if (tracker != null) {
            // With click tracking on, a view that already holds an ad only reports
            // the failure once that ad has been clicked.
            if (isDebugEnabled() && hasAdChild(viewGroup)) {
                if (isAdClicked(viewGroup)) {
                    // Clearing the flag means a later failure on the same container is held back
                    // again until another click.
                    setClickedTag(viewGroup, false);
                    tracker.onAdFailed(adItem, viewGroup, errorMsg);
                } else {
                    if (Logger.isDebug()) {
                        Logger.logError("View already has an ad and it not yet clicked. It's not throw any an error as onNAdError()");
                    }
                }
            } else {
                // Without debugMode, or when the container holds no ad yet, every failure is
                // passed through.
                tracker.onAdFailed(adItem, viewGroup, errorMsg);
            }
        }
    }

    public static void onAdLoaded(AdItem adItem, ViewGroup viewGroup, Object ad, AdLoadTracker tracker) {
        if (Logger.isDebug()) {
            Logger.logVerbose("Ad Loaded: " + adItem.name());
        }
        if (tracker != null) {
            tracker.onAdLoaded(adItem, viewGroup, ad);
        }
    }

    public static void onAdRequested(AdLoadTracker tracker, String unitId) {
        // Unlike the other callbacks, exceptions thrown by tracker.onAdRequested are swallowed here.
        try {
            if (tracker != null) {
                tracker.onAdRequested(unitId);
            }
        } catch (Throwable ignore) {
        }
    }
}
