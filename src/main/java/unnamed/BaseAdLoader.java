package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

/**
 * Walks the banner and native order (AdSequence.getDefault()) for one container. A subclass's loadNext loads the
 * network at the current step through its per-network loader, reporting to `listener`; a failure moves on to the
 * next step, so the caller's tracker hears of the first ad loaded, or of the last failure once every step failed.
 * AdMob loads also pass a reload back-off per ad format (isAvailable).
 */
public abstract class BaseAdLoader {
    private static final AdPolicyTracker policy = new AdPolicyTracker();

    private final Context context;
    private final Handler retryHandler;
    protected final ViewGroup container;
    protected final AdLoadTracker listener = new StepTracker();
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            loadNext();
        }
    };
    private AdLoadTracker tracker;
    private AdLoadOptions options;
    private int step;
    private AdItem checkedItem;
    private int checkedFormat;

    protected BaseAdLoader(Context context, Handler retryHandler, ViewGroup container) {
        this.context = context;
        this.retryHandler = retryHandler;
        this.container = container;
    }

    public void load(AdLoadTracker tracker) {
        load(tracker, null);
    }

    /** Starts the walk with these load options (null for plain ones). */
    public void load(AdLoadTracker tracker, AdLoadOptions options) {
        this.tracker = tracker;
        this.options = options;
        this.step = 0;
        loadNext();
    }

    protected void loadNext() {
        retryHandler.removeCallbacks(next);
    }

    protected int getStep() {
        return step;
    }

    protected void setStep(int step) {
        this.step = step;
    }

    protected AdSequence getAdOrder() {
        return AdSequence.getDefault();
    }

    protected Context getContext() {
        return context;
    }

    protected AdLoadOptions getOptions() {
        return options;
    }

    /** NONE and DEFAULT entries of the order are passed over. */
    protected boolean isIgnored(AdItem item) {
        return item != null && !AdItem.isValid(item);
    }

    protected void logAttempt(String formats, AdItem item, int position) {
        if (Logger.isDebug()) {
            Logger.logVerbose(formats + ": loading " + item.name() + " (" + position + "/" + getAdOrder().getCount(false) + ")");
        }
    }

    /** False while the back-off of this network and format holds after failed loads. */
    protected boolean isAvailable(AdItem item, int format) {
        checkedItem = item;
        checkedFormat = format;
        return policy.canLoad(item, "format-" + format);
    }

    protected void onUnavailable(AdItem item, int format) {
        checkedItem = null;
        AdEventReporter.onAdFailed(item, container, item.name() + ": Ad was re-loaded too much. Try again it after 5s, 30s or bigger", listener);
    }

    private void record(AdItem item, boolean loaded) {
        if (item == null || item != checkedItem) {
            return;
        }
        checkedItem = null;
        if (loaded) {
            policy.recordLoaded(item, "format-" + checkedFormat);
        } else if (NetworkChecker.isConnected(context)) {
            policy.recordFailure(item, "format-" + checkedFormat);
        }
    }

    private class StepTracker extends AdLoadTracker {
        @Override
        public void onAdRequested(String unitId) {
            if (tracker != null) {
                tracker.onAdRequested(unitId);
            }
        }

        @Override
        public void onAdLoaded(AdItem item, ViewGroup adContainer, Object ad) {
            record(item, true);
            if (tracker != null) {
                tracker.onAdLoaded(item, adContainer, ad);
            }
        }

        @Override
        public void onAdFailed(AdItem item, ViewGroup adContainer, String message) {
            record(item, false);
            if (step < getAdOrder().getCount(false)) {
                retryHandler.post(next);
            } else if (tracker != null) {
                tracker.onAdFailed(item, adContainer, message);
            }
        }

        @Override
        public void onAdClicked(AdItem item) {
            if (tracker != null) {
                tracker.onAdClicked(item);
            }
        }
    }
}
