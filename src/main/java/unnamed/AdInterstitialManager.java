/*
 * Keeps one interstitial slot filled from several ad networks and shows whichever network has an
 * ad ready. A load starts in initBanner, which posts loadNextNetwork to the handler. That method
 * takes the next network from AdSequence and calls its loader. The loader either reports an ad it
 * already holds, starts an SDK load, or reports a failure. Failures reach
 * AdSequenceDispatcher.onFailed, which moves on to the next network until every network in the
 * sequence has failed, and then tells loadCallback. The show methods pick the first loaded engine
 * in a fixed order and send events to showCallback. The listener callbacks, the dispatchers and
 * the loaders share sequenceIndex, failureCount, the loading flag and the timestamps.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.ads.mediation.facebook.FacebookAdapter;
import com.google.ads.mediation.facebook.FacebookMediationAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

import androidx.core.util.Preconditions;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Process-wide singleton; getInstance creates it once, and every later call returns the same
 * object whatever context it passes.
 */
public class AdInterstitialManager implements AdManager {

    /**
     * Wraps the application context given to the constructor; every context used to build an SDK
     * object or to read stats is resolved through it.
     */
    private final AppContextHolder contextHolder;

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that first calls getInstance; all network loads and all listener callbacks are posted to it.
     */
    private final Handler handler;
    /**
     * Set by resetTimestamps on a load, impression or open; it stays zero until then, so
     * isReloadDue returns false before any ad has loaded.
     */
    private long lastAdTime;
    /**
     * Starts at construction time, so shouldShowAd also makes the first show wait a full interval
     * after startup.
     */
    private long lastShowTime; // delay time
    /**
     * Set by initBanner when it starts a walk and cleared by resetState; while it is true, a
     * second initBanner does not start a parallel walk and the show methods do not start a reload.
     */
    private final AtomicBoolean loading;

    /**
     * Also read by every close callback and by both show methods before they reload.
     */
    private boolean autoReload;
    /**
     * Index of the next network loadNextNetwork will take from adSequence; it is reset to 0 when a
     * walk fails completely and whenever a close or a failed show restarts the walk.
     */
    private int sequenceIndex;
    /**
     * Per-network, per-placement load throttle: every loader asks canLoad first, recordLoaded and
     * recordFailure feed it, and destroyAd clears it.
     */
    private final AdPolicyTracker policy;
    /**
     * Counts the failed networks in the current walk; AdSequenceDispatcher.onFailed compares it
     * with the sequence size, and resetState sets it back to 0 on most other events.
     */
    private int failureCount;
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reference
     * before construction has finished.
     */
    private static volatile AdManager instance;

    /**
     * Shared ordered list of networks; getCount(true) and get(index, true) drive the walk.
     */
    private final AdSequence adSequence;
    /**
     * Stored click and impression counts per placement id; the limit checks read them, and
     * onClosed and onOpened write them.
     */
    private final AdStatsStore statsStore;

    // Ads engines
    private InterstitialAd admInterstitial;
    /**
     * Each engine is created by its loader the first time that network is tried and is reused for
     * later loads; destroyAd drops them all, so the next walk creates fresh objects.
     */
    private com.facebook.ads.InterstitialAd fanInterstitial;
    private PublisherInterstitialAd dfpInterstitial;
    private androidx.appsupport.madnetwork.ads.c madInterstitial;

    private AdInterstitialManager(Context context) {
        // checkNotNull throws a NullPointerException with the given message when the context is
        // null, before any field is set.
        this.contextHolder = new AppContextHolder(Preconditions.checkNotNull(context, "context must not be null"));
        this.adSequence = AdSequence.getInstance();
        this.statsStore = AdStatsStore.getInstance();
        // Binds to the calling thread's Looper; the first getInstance call must therefore come
        // from a thread that has one, usually the main thread.
        this.handler = new Handler();
        this.loading = new AtomicBoolean();
        this.autoReload = true;
        this.sequenceIndex = 0;
        // Sets a nonzero start time so that shouldShowAd's lastShowTime > 0 test passes and the
        // interval counts from startup.
        this.lastShowTime = System.currentTimeMillis();
        this.policy = new AdPolicyTracker();
    }

    /**
     * Only the first call uses its context, and stores its application context so that the
     * singleton does not keep a caller's Activity alive; a null context on that first call throws
     * at getApplicationContext.
     */
    public static AdManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AdInterstitialManager.class) {
                if (instance == null) {
                    instance = new AdInterstitialManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Sets up the network sequence with the default list
     *
     * @param context The application context
     */
    @Override
    public void setupAds(final Context context) {
        // Passes a null list; what AdSequence.setup does with null is left to it.
        this.preloadAds(context, null);
    }

    /**
     * Remembers the callback, then reports an ad already held, or starts a walk over the network
     * sequence; the result arrives later through loadCallback.onAdLoaded or onAdFailed.
     */
    @Override
    public void initBanner(final Context context, final AdCallback callback) {

        Context ctx = this.getAppContext(context);
        // Told when the walk ends, loaded or failed.
        this.loadCallback = callback;

        // An invalid request ends the call at once through dispatchAllFailed, which also clears
        // the loading flag.
        if (AdRestrictionChecker.isInvalidRequest(ctx)) {
            // Invalid Request
            if (Logger.isDebug()) {
                Logger.logError("Interstitial: Invalid ad request");
            }
            this.eventDispatcher.dispatchAllFailed(AdItem.NONE, "Interstitial: Invalid ad request");
            return;
        }

        // Checks ADM, then FAN (not invalidated), then DFP, then Unity, and returns null when none
        // holds an ad; the MAD engine is not consulted here.
        AdItem item = this.findLoadedNetwork();
        if (AdItem.isValid(item)) {
            this.logState(item, false);
            this.eventDispatcher.dispatchAllLoaded(item);
        } else if (!this.loading.get()) {
            // The flag is set before posting so that a second initBanner arriving before the
            // posted runnable runs sees it and logs instead of starting another walk.
            this.loading.set(true);
            // Restarts the failure count for this walk; with three networks, for example, the walk
            // gives up after the third failure.
            this.failureCount = 0;
            this.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    loadNextNetwork();
                }
            });
        } else {

            if (Logger.isDebug()) {
                Logger.logError("Interstitial is loading.");
            }
        }
    }

    /**
     * Sets the network sequence used when loading ads
     *
     * @param context The application context
     * @param ads List of networks to use
     */
    @Override
    public void preloadAds(final Context context, final List<AdItem> ads) {
        // The list goes straight to AdSequence; later walks read the networks from there.
        Context ctx = this.getAppContext(context);
        this.adSequence.setup(ctx, ads);
    }

    /**
     * Shows only after enough time has passed since lastShowTime; see shouldShowAd for how adTime
     * extends the wait.
     */
    @Override
    public void showAdAt(Context context, AdEventListener adEventListener, int adTime) {

        boolean showAd = this.shouldShowAd(adTime);
        if (showAd) {
            this.showInterstitial(context, adEventListener, true);
        } else if (adEventListener != null) {
            AdItem item = AdItem.NONE;
            adEventListener.onAdError(item, "The Ad not allowed to display");
            adEventListener.onAdClosed(item);
        }
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // Do nothing
    }

    @Override
    public void hideAd() {
        // Do nothing
    }

    @Override
    public void loadAd() {
        // Do nothing
    }

    /**
     * Only the FAN engine gets an explicit destroy call, and any exception from it is swallowed;
     * the other engines are simply dropped.
     */
    @Override
    public void destroyAd() {
        if (fanInterstitial != null) {
            try {
                fanInterstitial.destroy();
            } catch (Throwable th) {
                // ignored
            }
        }
        this.fanInterstitial = null;
        this.admInterstitial = null;
        this.dfpInterstitial = null;
        this.madInterstitial = null;
        // Clearing the policy also forgets reload throttling, so the next loads are not blocked by
        // earlier attempts.
        this.policy.clear();
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        // Do nothing
    }

    @Override
    public void setPremium(boolean pro) {
        // autoReload gates reloading after a close and after a show that found nothing; a premium
        // user gets no reloads.
        this.autoReload = !pro;
    }

    /**
     * Looks only at the FAN engine, and needs an ad that is loaded and not invalidated; any
     * exception gives false. isAnyAdReady covers all networks.
     */
    @Override
    public boolean isAdLoaded() {
        boolean loaded = false;
        try {
            if (this.fanInterstitial != null) {
                loaded = this.fanInterstitial.isAdLoaded() && !this.fanInterstitial.isAdInvalidated();
            }
        } catch (Throwable ex) {
            // Do nothing
        }
        return loaded;
    }

    /**
     * Refuses, with error and close sent synchronously, when the user is ad-free or no engine
     * holds an ad; otherwise it shows the first ready network that the given list allows.
     */
    @Override
    public void loadAds(Context context, AdEventListener eventListener, List<AdItem> ads) {
        Context ctx = this.getAppContext(context);
        boolean premiumUser = AdRestrictionChecker.isAdFree(ctx);
        if (premiumUser || !this.isAnyAdReady()) {
            if (eventListener != null) {
                AdItem item = AdItem.NONE;
                eventListener.onAdError(item, "The Ad is not loaded");
                eventListener.onAdClosed(item);
            }
        } else {
            // Set before showing so that SDK events from this show reach the listener;
            // dispatchClosed clears it after onAdClosed is delivered.
            this.showCallback = eventListener;
            this.showFromList(context, ads);
        }
    }

    /**
     * @param show        Whether the ad is allowed to be shown
     * @param adListener  Custom listener
     * @param context     The context
     */
    @Override
    public void showInterstitial(final Context context, final AdEventListener adListener, final boolean show) {
        // When show is false, the && skips the AdRestrictionChecker call, because the show is
        // refused anyway.
        Context ctx = this.getAppContext(context);

        // If user is pro, then not show interstitial
        boolean premiumUser = show && AdRestrictionChecker.isAdFree(ctx);

        if (!show || premiumUser || !this.isAnyAdReady()) {
            if (adListener != null) {
                AdItem item = AdItem.NONE;
                adListener.onAdError(item, "The Ad not loaded or Not allowed to display");
                adListener.onAdClosed(item);
            }
        } else {
            // Replaces any earlier listener, so events still pending for an earlier show go to
            // this one.
            showCallback = adListener;
            showInterstitial(context);
        }
    }
    //endregion

    //region Properties
    public Context getContext() {
        // Resolves through the holder with null, so the stored application context is used.
        return this.getAppContext(null);
    }

    private Context getAppContext(Context context) {
        return contextHolder.getAppContext(context);
    }

    /**
     * Maps a network to its configured placement id, which keys the stats and the policy; MAD, any
     * other item, and any network whose id is empty all map to AdItem.DEFAULT.name(), so they
     * share one bucket.
     */
    private String getPlacementId(AdItem item) {
        String value = "";
        if (Objects.equals(item, AdItem.ADM)) {
            value = AdConstants.admInterstitialId;
        } else if (Objects.equals(item, AdItem.FAN)) {
            value = AdConstants.fanInterstitialId;
        } else if (Objects.equals(item, AdItem.DFP)) {
            value = AdConstants.dfpInterstitialId;
        } else if (Objects.equals(item, AdItem.UNITY)) {
            value = AdConstants.unityInterstitialId;
        }

        return TextUtils.isEmpty(value) ? AdItem.DEFAULT.name() : value;
    }
    //endregion

    //region Ad loading

    /*
     * method to load Admob Ad
     * */
    private void loadAdmAd() {
        // A missing engine is reported as a failure rather than thrown, so the walk moves to the
        // next network either way.
        if (admInterstitial != null) {
            try {
                this.logLoading(AdItem.ADM);
                // A successful start is not reported here; success arrives later through
                // admListener.onAdLoaded.
                admInterstitial.loadAd(AdHelper.createAdRequest());
            } catch (Throwable th) {
                this.eventDispatcher.onFailed(AdItem.ADM, th.getMessage());
            }
        } else {
            this.eventDispatcher.onFailed(AdItem.ADM, "Interstitial must be not null");
        }
    }

    /**
     * The checks run in this order: click limit, impression limit (only for networks that count
     * impressions), unit id, lazy creation, reload throttle, an ad already loading or held, and
     * finally a new load; each refusal goes through onFailed so the walk advances.
     */
    private void loadAdmAdUnit() {
        AdItem item = AdItem.ADM;

        if (this.isClickLimitReached(item)) {
            this.eventDispatcher.onFailed(item, this.getClickLimitMessage());
            return;
        } else if (AdConfigValidator.countsImpressions(item) && this.isImpressionLimitReached(item)) {
            this.eventDispatcher.onFailed(item, this.getImpressionLimitMessage());
            return;
        }

        if (AdConfigValidator.isValidId(AdConstants.admInterstitialId)) {
            try {
                // The engine and its listener are set up once; later walks reuse them.
                if (admInterstitial == null) {
                    admInterstitial = new InterstitialAd(this.getContext());
                    admInterstitial.setAdUnitId(AdConstants.admInterstitialId);
                    admInterstitial.setAdListener(this.admListener);
                }

                // A throttled network counts as a failed network for this walk, via
                // failReloadLimit.
                if (!this.canLoad(item)) {
                    this.failReloadLimit(item);
                } else if ((admInterstitial.isLoading() || admInterstitial.isLoaded()) && !this.isReloadDue()) {
                    this.logState(item, false);
                    this.eventDispatcher.dispatchAllLoaded(item);
                } else {
                    this.loadAdmAd();
                }
            } catch (Throwable th) {
                this.eventDispatcher.onFailed(AdItem.ADM, th.getMessage());
            }
        } else {
            this.eventDispatcher.onFailed(item, "UnitID has not been configured or Invalid");
        }
    }

    /**
     * Turns AdMob SDK callbacks into dispatcher events for ADM.
     */
    private final AdListener admListener = new AdListener() {
        @Override
        public void onAdClicked() {
            eventDispatcher.onClicked(AdItem.ADM);
        }

        @Override
        public void onAdClosed() {
            // Load the next interstitial.
            boolean shouldReload = AdInterstitialManager.this.autoReload && eventDispatcher.canReload();
            AdItem item = AdItem.ADM;
            eventDispatcher.onClosed(item);
            // Reloads the same ADM engine directly, without the sequence walk and without the
            // canLoad throttle.
            if (shouldReload) {
                // Re-check
                if (AdConfigValidator.countsImpressions(item)) {
                    if (!isImpressionLimitReached(item)) {
                        loadAdmAd();
                    }
                }
                else if (!isClickLimitReached(item)) {
                    loadAdmAd();
                }
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            // Failures go to onFailed, which records them and moves the walk to the next network.
            eventDispatcher.onFailed(AdItem.ADM, AdHelper.errorMessage(errorCode));
        }

        @Override
        public void onAdImpression() {
            eventDispatcher.onImpression(AdItem.ADM);
        }

        @Override
        public void onAdLoaded() {
            eventDispatcher.onLoaded(AdItem.ADM);
        }

        @Override
        public void onAdOpened() {
            eventDispatcher.onOpened(AdItem.ADM);
        }
    };
    //endregion

    //region FAN stuff
    private void reloadFan() {
        // Each load builds a fresh config carrying fanListener, so callbacks are rebound on every
        // reload.
        if (fanInterstitial != null) {
            try {
                this.logLoading(AdItem.FAN);
                fanInterstitial.loadAd(
                        fanInterstitial.buildLoadAdConfig()
                                .withAdListener(fanListener)
                                .build());
            } catch (Throwable th) {
                this.eventDispatcher.onFailed(AdItem.FAN, th.getMessage());
            }
        } else {
            this.eventDispatcher.onFailed(AdItem.FAN, "Interstitial must be not null");
        }
    }
    /**
     * Checks the click limit and the placement id, creates the engine if needed, and then decides
     * between reusing the ad it holds and loading a new one.
     */
    private void loadFan() {
        AdItem item = AdItem.FAN;

        if (this.isClickLimitReached(item)) {
            this.eventDispatcher.onFailed(item, this.getClickLimitMessage());
            return;
        }

        if (AdConfigValidator.isValidId(AdConstants.fanInterstitialId)) {
            try {
                if (fanInterstitial == null ) {
                    fanInterstitial = new com.facebook.ads.InterstitialAd(this.getContext(), AdConstants.fanInterstitialId);
                }

                // A reload is needed when the held ad is invalidated or nothing is loaded.
                boolean reload = fanInterstitial.isAdInvalidated() || !fanInterstitial.isAdLoaded();

                // If the reload interval has passed and the ad is currently loaded, force a reload
                if (!reload && fanInterstitial.isAdLoaded() && this.isReloadDue()) {
                    reload = true;
                }

                // The throttle is checked after the reload decision, so a FAN ad that is already
                // held is still reported as failed when canLoad refuses.
                if (!this.canLoad(item)) {
                    this.failReloadLimit(item);
                } else if (reload) {
                    this.reloadFan();
                } else {
                    this.logState(item, false);
                    this.eventDispatcher.dispatchAllLoaded(item);
                }
            } catch (Throwable exc) {
                this.eventDispatcher.onFailed(AdItem.FAN, exc.getMessage());
            }
        } else {
            this.eventDispatcher.onFailed(item, "PlacementID has not been configured or Invalid");
        }
    }

    /**
     * Turns Audience Network callbacks into dispatcher events for FAN.
     */
    private final InterstitialAdListener fanListener = new InterstitialAdListener() {

        @Override
        public void onAdClicked(Ad ad) {
            eventDispatcher.onClicked(AdItem.FAN);
        }

        @Override
        public void onAdLoaded(Ad ad) {
            eventDispatcher.onLoaded(AdItem.FAN);
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // A null error object yields the message "unknown".
            eventDispatcher.onFailed(AdItem.FAN, adError != null ? adError.getErrorMessage() : "unknown");
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            // Load the next interstitial after dismissed.
            boolean shouldReload = AdInterstitialManager.this.autoReload && eventDispatcher.canReload();
            AdItem item = AdItem.FAN;
            eventDispatcher.onClosed(item);
            // A FAN reload after dismissal checks only the click limit and reuses the same engine.
            if (shouldReload && !isClickLimitReached(item)) {
                reloadFan();
            }
        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {
            eventDispatcher.onOpened(AdItem.FAN);
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            eventDispatcher.onImpression(AdItem.FAN);
        }
    };
    //endregion

    //region DFP stuff

    /*
     * method to load Dfp Ad
     * */
    private void loadDfpAd() {
        // Uses DfpRequestFactory for the request; a missing engine is reported as a failure so the
        // walk continues.
        if (dfpInterstitial != null) {
            try {
                this.logLoading(AdItem.DFP);
                dfpInterstitial.loadAd(DfpRequestFactory.create());
            } catch (Throwable ex) {
                this.eventDispatcher.onFailed(AdItem.DFP, ex.getMessage());
            }
        } else {
            this.eventDispatcher.onFailed(AdItem.DFP, "Interstitial must be not null");
        }
    }

    /**
     * Follows the same order as loadAdmAdUnit, without the impression-limit check.
     */
    private void loadDfp() {
        AdItem item = AdItem.DFP;

        if (this.isClickLimitReached(item)) {
            this.eventDispatcher.onFailed(item, this.getClickLimitMessage());
            return;
        }

        if (AdConfigValidator.isValidId(AdConstants.dfpInterstitialId)) {
            try {
                if (dfpInterstitial == null) {
                    dfpInterstitial = new PublisherInterstitialAd(this.getContext());
                    dfpInterstitial.setAdUnitId(AdConstants.dfpInterstitialId);
                    dfpInterstitial.setAdListener(dfpListener);
                }

                if (!this.canLoad(item)) {
                    this.failReloadLimit(item);
                } else if ((dfpInterstitial.isLoading() || dfpInterstitial.isLoaded()) && !this.isReloadDue()) {
                    this.logState(item, false);
                    this.eventDispatcher.dispatchAllLoaded(item);
                } else {
                    this.loadDfpAd();
                }
            } catch (Throwable ex) {
                this.eventDispatcher.onFailed(AdItem.DFP, ex.getMessage());
            }
        } else {
            this.eventDispatcher.onFailed(item, "UnitID has not been configured or Invalid");
        }
    }

    /**
     * Turns Ad Manager callbacks into dispatcher events for DFP.
     */
    private final AdListener dfpListener = new AdListener() {
        @Override
        public void onAdClicked() {
            eventDispatcher.onClicked(AdItem.DFP);
        }

        @Override
        public void onAdClosed() {
            // Load the next interstitial.
            boolean shouldReload = AdInterstitialManager.this.autoReload && eventDispatcher.canReload();
            AdItem item = AdItem.DFP;
            eventDispatcher.onClosed(item);
            // Reloads the same DFP engine directly when allowed, without going back through the
            // walk.
            if (shouldReload && !isClickLimitReached(item)) {
                // load a new interstitial ad
                loadDfpAd();
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            eventDispatcher.onFailed(AdItem.DFP, AdHelper.errorMessage(errorCode));
        }

        @Override
        public void onAdImpression() {
            eventDispatcher.onImpression(AdItem.DFP);
        }

        @Override
        public void onAdLoaded() {
            eventDispatcher.onLoaded(AdItem.DFP);
        }

        @Override
        public void onAdOpened() {
            eventDispatcher.onOpened(AdItem.DFP);
        }
    };
    //endregion

    //region MAD stuff

    /*
     * method to load Mad Ad
     * */
    private void loadMadAd() {
        // A missing engine, or an exception from the call, is reported through onFailed like the
        // other networks.
        if (madInterstitial != null) {
            try {
                this.logLoading(AdItem.MAD);
                madInterstitial.h();
            } catch (Throwable th) {
                this.eventDispatcher.onFailed(AdItem.MAD, th.getMessage());
            }
        } else {
            this.eventDispatcher.onFailed(AdItem.MAD, "Interstitial must be not null");
        }
    }

    /**
     * Unlike the other loaders, this one checks no click limit, impression limit or configured id
     * before it loads.
     */
    private void loadMad() {
        try {
            if (madInterstitial == null) {
                madInterstitial = new androidx.appsupport.madnetwork.ads.c(this.getContext());
                madInterstitial.i(madListener);
            }
            AdItem item = AdItem.MAD;
            if (!this.canLoad(item)) {
               this. failReloadLimit(item);
            } else if (!madInterstitial.g() && !madInterstitial.f()) {
                this.loadMadAd();
            } else {
                this.logState(item, false);
                this.eventDispatcher.dispatchAllLoaded(item);
            }

        } catch (Throwable th) {
            this.eventDispatcher.onFailed(AdItem.MAD, th.getMessage());
        }
    }

    /**
     * Each override forwards to a single dispatcher event for MAD.
     */
    private final androidx.appsupport.madnetwork.ads.d madListener = new androidx.appsupport.madnetwork.ads.d() {
        @Override
        public void a() {
            eventDispatcher.onClicked(AdItem.MAD);
        }

        @Override
        public void b() {
            // Read before onClosed, so that the decision uses the listener attached for this show.
            boolean shouldReload = AdInterstitialManager.this.autoReload && eventDispatcher.canReload();
            eventDispatcher.onClosed(AdItem.MAD);

            // reset
            AdInterstitialManager.this.sequenceIndex = 0;

            // Unlike ADM, DFP and FAN, a close here restarts the whole walk from the first
            // network, and checks no click limit.
            if (shouldReload) {
                // Switch to the handler thread before loading the next Ad
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        loadNextNetwork();
                    }
                });
            }
        }

        @Override
        public void e(String error) {
            eventDispatcher.onFailed(AdItem.MAD, error);
        }

        @Override
        public void f() {
            eventDispatcher.onLoaded(AdItem.MAD);
        }
    };
    //endregion

    //region UNITY stuff

    /*
     * method to load Unity Ads
     * */
    private void loadUnityAd() {
        try {
            // The extended listener is added before load so that the placement-state and error
            // text arriving during the load is captured for the failure message; if load throws,
            // it is removed again.
            this.logLoading(AdItem.UNITY);
            UnityAds.addListener(unityListener);
            UnityAds.load(AdConstants.unityInterstitialId, unityLoadListener);
        } catch (Throwable th) {
            UnityAds.removeListener(unityListener);
            this.eventDispatcher.onFailed(AdItem.UNITY, th.getMessage());
        }
    }

    /**
     * Checks the click limit, the game id, the placement id, SDK support and initialization, the
     * throttle and placement readiness, in that order; each refusal goes through onFailed.
     */
    private void loadUnity() {
        AdItem item = AdItem.UNITY;

        if (this.isClickLimitReached(item)) {
            this.eventDispatcher.onFailed(item, this.getClickLimitMessage());
            return;
        }

        if (!AdConfigValidator.isValidId(AdConstants.unityGameId)) {
            this.eventDispatcher.onFailed(item, "GameId has not been configured or Invalid");
        } else if (AdConfigValidator.isValidId(AdConstants.unityInterstitialId)) {
            try {
                // The SDK must be supported and initialized before loading
                if (UnityAds.isSupported() && (UnityAds.isInitialized() || androidx.appsupport.internal.ads.app.a.g())) {
                    if (!this.canLoad(item)) {
                        this.failReloadLimit(item);
                    } else if (!UnityAds.isReady(AdConstants.unityInterstitialId)) {
                        this.loadUnityAd();
                    } else {
                        this.logState(item, false);
                        this.eventDispatcher.dispatchAllLoaded(item);
                    }
                } else {
                    this.eventDispatcher.onFailed(item, "UnityAds SDK is not supported or not initialized.");
                }
            } catch (Throwable th) {
                this.eventDispatcher.onFailed(AdItem.UNITY, th.getMessage());
            }
        } else {
            this.eventDispatcher.onFailed(item, "PlacementId has not been configured or Invalid");
        }
    }

    /*
     * Unity-Ads load listener
     * */
    private final IUnityAdsLoadListener unityLoadListener = new IUnityAdsLoadListener() {
        // Success goes straight to dispatchAllLoaded and skips onLoaded, so a Unity load neither
        // refreshes the timestamps nor calls recordLoaded.
        @Override
        public void onUnityAdsAdLoaded(String placementId) {
            // Unity listeners are global, so events for other placements are ignored.
            if (StringUtils.isEqual(placementId, AdConstants.unityInterstitialId)) {
                eventDispatcher.dispatchAllLoaded(AdItem.UNITY);
            }
        }

        @Override
        public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
            if (StringUtils.isEqual(placementId, AdConstants.unityInterstitialId)) {
                // The failure text uses the extended listener's saved errorMessage instead of the
                // message parameter. After a NO_FILL state change, for example, it reads "No
                // fill"; if nothing was saved, String.format prints "null". It is cleared
                // afterwards so that the text does not carry over to the next failure.
                UnityAds.removeListener(unityListener);
                eventDispatcher.onFailed(AdItem.UNITY, String.format("placementId: %s, errorMessage: %s", placementId, unityListener.errorMessage));
                unityListener.errorMessage = null;
            }
        }
    };

    /**
     * A single instance, added on each load and removed on load failure or on finish.
     */
    private final UnityAdsListener unityListener = new UnityAdsListener();

    /**
     * Listens to Unity Ads placement and playback events for the interstitial placement, and keeps
     * the last error text for the load listener.
     */
    private class UnityAdsListener implements IUnityAdsExtendedListener {
        /**
         * Written by onUnityAdsPlacementStateChanged and onUnityAdsError; read and cleared by
         * onUnityAdsFailedToLoad.
         */
        private String errorMessage;

        @Override
        public void onUnityAdsClick(String placementId) {

            if (StringUtils.isEqual(placementId, AdConstants.unityInterstitialId)) {
                eventDispatcher.onClicked(AdItem.UNITY);
            }
        }

        @Override
        public void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {

            if (StringUtils.isEqual(placementId, AdConstants.unityInterstitialId)) {
                // Check if the Ad not loaded because of No fill or Placement is disabled
                if (newState == UnityAds.PlacementState.NO_FILL) {
                    errorMessage = "No fill";
                } else if (newState == UnityAds.PlacementState.DISABLED) {
                    errorMessage = "Placement is disabled";
                }
            }
        }


        @Override
        public void onUnityAdsReady(String placementId) {
            // do nothing
        }

        /**
         * A start counts as opened, which increments impressions where counted and refreshes the
         * timestamps.
         */
        @Override
        public void onUnityAdsStart(String placementId) {
            if (StringUtils.isEqual(placementId, AdConstants.unityInterstitialId)) {
                eventDispatcher.onOpened(AdItem.UNITY);
            }
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
            if (StringUtils.isEqual(placementId, AdConstants.unityInterstitialId)) {
                // Removed at the end of playback; loadUnityAd adds it again on the next load.
                UnityAds.removeListener(unityListener);

                // A playback that finished with ERROR sends onNotOpened before onClosed, so the
                // listener gets onAdError and then onAdClosed.
                if (finishState == UnityAds.FinishState.ERROR) {
                    eventDispatcher.onNotOpened(AdItem.UNITY, "placementId: " + placementId);
                }

                boolean shouldReload = AdInterstitialManager.this.autoReload && eventDispatcher.canReload();
                AdItem item = AdItem.UNITY;
                eventDispatcher.onClosed(item);
                // A Unity close restarts the whole walk from the first network, not just Unity.
                if (shouldReload && !isClickLimitReached(item)) {
                    // reset ad index
                    sequenceIndex = 0;
                    // load the next ad
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            loadNextNetwork();
                        }
                    });
                }
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
            // Only saves the text; the next load failure reports it.
            this.errorMessage = message;
        }
    }
    //endregion

    @Override
    public boolean shouldShowAd(int adTime) {
        // adTime extends the configured interval, in milliseconds. For example, with an interval
        // of 60000 and an adTime of 5000, a show is allowed 65000 ms after the last load,
        // impression or open.
        return lastShowTime > 0L
            && System.currentTimeMillis() - lastShowTime >= AdConstants.interstitialInterval + adTime;
    }

    public boolean isReloadDue() {
        // The reload age is 3,000,000 ms, which is 50 minutes, counted from the last load,
        // impression or open.
        return lastAdTime > 0L && System.currentTimeMillis() - lastAdTime >= 3000000L;
    }

    public boolean isAnyAdReady() {
        boolean isAnyAdReady = false;

        try {
            // Any engine with a loaded ad counts; FAN is checked without the invalidation test
            // that findLoadedNetwork applies, and MAD counts when its f() returns true. An
            // exception gives false.
            isAnyAdReady = (this.admInterstitial != null && this.admInterstitial.isLoaded()
                || ((this.fanInterstitial != null && this.fanInterstitial.isAdLoaded())
                || (this.dfpInterstitial != null && this.dfpInterstitial.isLoaded())
                || (this.madInterstitial != null && this.madInterstitial.f())))
                || (UnityAds.isReady(AdConstants.unityInterstitialId));
        } catch (Throwable ignored) {
        }

        return isAnyAdReady;
    }

    //region Helpers

    /**
     * Loads the next Ad network in our sequence. If the sequence ends it starts again.
     */
    private void loadNextNetwork() {
        // An index that is out of range wraps to 0. With 3 networks, for example, index 3 goes
        // back to 0. With an empty sequence the index stays 0, and the null fallback below
        // applies.
        int size = this.adSequence.getCount(true);
        if (this.sequenceIndex < 0 || this.sequenceIndex >= size) {
            this.sequenceIndex = 0;
        }
        // The post-increment moves the index on to the next network, so logState reports the index
        // after the current one.
        AdItem item = this.adSequence.get(this.sequenceIndex++, true);
        if (item == null) {
            // A null entry falls back to ADM, so a walk always tries at least one network.
            item = AdItem.ADM;
        }
        switch (item) {
            case ADM: {
                this.loadAdmAdUnit();
                break;
            }
            case FAN: {
                this.loadFan();
                break;
            }
            case DFP: {
                this.loadDfp();
                break;
            }
            case UNITY: {
                this.loadUnity();
                break;
            }
            case MAD: {
                this.loadMad();
                break;
            }
            // An item without a loader counts as a failed network, so the walk continues.
            default: {
                this.eventDispatcher.onFailed(item, item.getDisplayName() + " is undefined");
                break;
            }
        }
    }

    /**
     * Shows the interstitial ad if it is loaded
     *
     * @param context The context
     */
    private void showInterstitial(Context context) {

        // Tries ADM, then FAN, then DFP, then MAD, then Unity, and shows only the first that holds
        // an ad; a failed show sends notOpened and then closed for that network.
        boolean shown = false;
        try {
            com.google.android.gms.ads.InterstitialAd admAd = this.admInterstitial;
            if (admAd != null && admAd.isLoaded()) {
                try {
                    this.admInterstitial.show();
                    shown = true;
                } catch (Throwable th) {
                    this.eventDispatcher.onNotOpened(AdItem.ADM, th.getMessage());
                    this.eventDispatcher.onClosed(AdItem.ADM);
                }
            } else {
                com.facebook.ads.InterstitialAd fanAd = this.fanInterstitial;
                if (fanAd != null && fanAd.isAdLoaded()) {
                    try {
                        // FAN's show() returns a boolean, which becomes the shown result.
                        shown = this.fanInterstitial.show();
                    } catch (Throwable th) {
                        this.eventDispatcher.onNotOpened(AdItem.FAN, th.getMessage());
                        this.eventDispatcher.onClosed(AdItem.FAN);
                    }
                } else {
                    PublisherInterstitialAd dfpAd = this.dfpInterstitial;
                    if (dfpAd != null && dfpAd.isLoaded()) {
                        try {
                            this.dfpInterstitial.show();
                            shown = true;
                        } catch (Throwable th) {
                            this.eventDispatcher.onNotOpened(AdItem.DFP, th.getMessage());
                            this.eventDispatcher.onClosed(AdItem.DFP);
                        }
                    } else {
                        androidx.appsupport.madnetwork.ads.c madAd = this.madInterstitial;
                        if (madAd != null && madAd.f()) {
                            try {
                                this.madInterstitial.j();
                                shown = true;
                            } catch (Throwable th) {
                                this.eventDispatcher.onNotOpened(AdItem.MAD, th.getMessage());
                                this.eventDispatcher.onClosed(AdItem.MAD);
                            }
                        } else if (UnityAds.isReady(AdConstants.unityInterstitialId)) {
                            // Unity needs an Activity; when none can be found, the listener gets
                            // an error and a close instead.
                            Activity sourceActivity = this.findActivity(context);
                            // Only show Unity if called from an Activity (Unity Ads requirement)
                            if (sourceActivity != null) {
                                try {
                                    UnityAds.show(sourceActivity, AdConstants.unityInterstitialId);
                                    shown = true;
                                } catch (Throwable th) {
                                    this.eventDispatcher.onNotOpened(AdItem.UNITY, th.getMessage());
                                    this.eventDispatcher.onClosed(AdItem.UNITY);
                                }
                            } else {
                                this.eventDispatcher.onNotOpened(AdItem.UNITY, "Unity Ads requires an Activity context to show ads");
                                this.eventDispatcher.onClosed(AdItem.UNITY);
                            }
                        } else {
                            // When nothing is ready, the listener still gets onAdError and then
                            // onAdClosed with AdItem.NONE.
                            this.eventDispatcher.onNotOpened(AdItem.NONE, "Ads not found to display");
                            this.eventDispatcher.onClosed(AdItem.NONE);
                        }
                    }
                }
            }
        } catch (Throwable th) {
            // Any exception outside the per-network tries also ends as error plus close, and may
            // trigger the reload below.
            shown = false;
            this.eventDispatcher.onNotOpened(AdItem.NONE, th.getMessage());
            this.eventDispatcher.onClosed(AdItem.NONE);
        }

        // After a failed show, a new walk starts from the first network only when reloads are on,
        // no walk is running and an enabled listener is attached; the posted dispatchClosed has
        // not yet cleared showCallback when this is read.
        if (!shown && this.autoReload && !this.loading.get() && this.eventDispatcher.hasCallback()) {
            // reset ad index
            this.sequenceIndex = 0;
            // load the next ad
            this.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    loadNextNetwork();
                }
            });
        }
    }

    /**
     * Uses a different order, ADM, DFP, FAN, MAD, Unity, and skips any network that
     * NetworkFilter.isAllowed rejects for the given list.
     */
    private void showFromList(final Context context, List<AdItem> items) {
        boolean shown = false;

        try {
            com.google.android.gms.ads.InterstitialAd admAd = this.admInterstitial;
            // ADM is skipped when its last response came through a Facebook adapter.
            if (admAd != null && admAd.isLoaded() && NetworkFilter.isAllowed(items, AdItem.ADM) && !isFacebookMediated()) {
                try {
                    this.admInterstitial.show();
                    shown = true;
                } catch (Throwable th) {
                    this.eventDispatcher.onNotOpened(AdItem.ADM, th.getMessage());
                    this.eventDispatcher.onClosed(AdItem.ADM);
                }
            } else {
                PublisherInterstitialAd dfpAd = this.dfpInterstitial;
                // isFacebookMediated inspects only the AdMob engine's response, yet it gates this
                // DFP branch as well.
                if (dfpAd != null && dfpAd.isLoaded() && NetworkFilter.isAllowed(items, AdItem.DFP) && !isFacebookMediated()) {
                    try {
                        this.dfpInterstitial.show();
                        shown = true;
                    } catch (Throwable th) {
                        this.eventDispatcher.onNotOpened(AdItem.DFP, th.getMessage());
                        this.eventDispatcher.onClosed(AdItem.DFP);
                    }
                } else {
                    com.facebook.ads.InterstitialAd fanAd = this.fanInterstitial;
                    if (fanAd != null && fanAd.isAdLoaded() && NetworkFilter.isAllowed(items, AdItem.FAN)) {
                        try {
                            this.fanInterstitial.show();
                            shown = true;
                        } catch (Throwable th) {
                            this.eventDispatcher.onNotOpened(AdItem.FAN, th.getMessage());
                            this.eventDispatcher.onClosed(AdItem.FAN);
                        }
                    } else {
                        androidx.appsupport.madnetwork.ads.c madAd = this.madInterstitial;
                        if (madAd != null && madAd.f() && NetworkFilter.isAllowed(items, AdItem.MAD)) {
                            try {
                                this.madInterstitial.j();
                                shown = true;
                            } catch (Throwable th) {
                                this.eventDispatcher.onNotOpened(AdItem.MAD, th.getMessage());
                                this.eventDispatcher.onClosed(AdItem.MAD);
                            }
                        } else {
                            if (UnityAds.isReady(AdConstants.unityInterstitialId) && NetworkFilter.isAllowed(items, AdItem.UNITY)) {
                                Activity sourceActivity = this.findActivity(context);
                                if (sourceActivity != null) {
                                    try {
                                        UnityAds.show(sourceActivity, AdConstants.unityInterstitialId);
                                        shown = true;
                                    } catch (Throwable th) {
                                        this.eventDispatcher.onNotOpened(AdItem.UNITY, th.getMessage());
                                        this.eventDispatcher.onClosed(AdItem.UNITY);
                                    }
                                } else {
                                    this.eventDispatcher.onNotOpened(AdItem.UNITY, "Unity Ads requires an Activity context to show ads");
                                    this.eventDispatcher.onClosed(AdItem.UNITY);
                                }
                            } else {
                                // No allowed network holds an ad, so the listener gets an error
                                // and a close with AdItem.NONE.
                                this.eventDispatcher.onNotOpened(AdItem.NONE, "Ads not found to display");
                                this.eventDispatcher.onClosed(AdItem.NONE);
                            }
                        }
                    }
                }
            }
        } catch (Throwable th) {
            shown = false;
            this.eventDispatcher.onNotOpened(AdItem.NONE, th.getMessage());
            this.eventDispatcher.onClosed(AdItem.NONE);
        }

        // Same reload rule as in showInterstitial: restart from the first network only if reloads
        // are on, no walk is running and an enabled listener is attached.
        if (!shown && this.autoReload && !this.loading.get() && this.eventDispatcher.hasCallback()) {
            // reset ad index
            this.sequenceIndex = 0;
            // load the next ad
            this.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    loadNextNetwork();
                }
            });
        }
    }

    private String getClickLimitMessage() {
        // The message quotes the configured daily maximum, not the stored count.
        return "Can't load ad. The number of clicks in the day exceeded (" + AdConstants.maxClicks + ")";
    }

    private String getImpressionLimitMessage() {
        return "Can't load ad. The number of impressions in the day exceeded (" + AdConstants.maxImpressions + ")";
    }
    private void failReloadLimit(AdItem item) {
        // Goes through onFailed, so a throttled network counts toward failureCount and the walk
        // advances.
        this.eventDispatcher.onFailed(item, "Ad was re-loaded too much. Try again it after 5s, 30s or bigger");
    }

    /**
     * A limit of zero or less turns the check off. Otherwise it is reached only when the stored
     * count is strictly greater: with maxClicks 3, a count of 3 passes and 4 blocks. Missing stats
     * count as 0.
     */
    private boolean isClickLimitReached(AdItem item) {
        boolean reached = false;
        int limit = AdConstants.maxClicks;
        int click = 0;
        if (limit > 0) {
            AdStats stats = this.statsStore.getStats(this.getContext(), this.getPlacementId(item));
            if (stats != null) {
                click = stats.getClickCount();
            }
        }
        if (limit > 0 && click > limit) {
            reached = true;
        }
        return reached;
    }
    /**
     * Same rule as isClickLimitReached, applied to the stored impression count and maxImpressions.
     */
    private boolean isImpressionLimitReached(AdItem item) {
        boolean reached = false;
        int limit = AdConstants.maxImpressions;
        int imps = 0;
        if (limit > 0) {
            AdStats stats = this.statsStore.getStats(this.getContext(), this.getPlacementId(item));
            if (stats != null) {
                imps = stats.getImpressionCount();
            }
        }
        if (limit > 0 && imps > limit) {
            reached = true;
        }
        return reached;
    }

    private boolean canLoad(AdItem item) {
        // Throttling is keyed by network and placement id, so networks that fall back to the
        // DEFAULT id share one entry.
        return this.policy.canLoad(item, this.getPlacementId(item));
    }

    private void recordLoaded(AdItem item) {
        this.policy.recordLoaded(item, this.getPlacementId(item));
    }

    private void recordFailure(AdItem item) {
        // Failures while offline are not recorded, so connectivity loss does not count toward
        // throttling.
        if (NetworkChecker.isConnected(this.getContext())) {
            this.policy.recordFailure(item, this.getPlacementId(item));
        }
    }

    /**
     * The order is ADM, FAN (loaded and not invalidated), DFP, Unity; it returns null when none
     * holds an ad or when any check throws.
     */
    private AdItem findLoadedNetwork() {
        AdItem[] loadedItem = new AdItem[] { null };
        try {
            if (this.admInterstitial != null && this.admInterstitial.isLoaded()) {
                loadedItem[0] = AdItem.ADM;
            } else if (this.fanInterstitial != null && this.fanInterstitial.isAdLoaded() && !this.fanInterstitial.isAdInvalidated()) {
                loadedItem[0] = AdItem.FAN;
            } else if (this.dfpInterstitial != null && this.dfpInterstitial.isLoaded()) {
                loadedItem[0] = AdItem.DFP;
            } else if (UnityAds.isReady(AdConstants.unityInterstitialId)) {
                loadedItem[0] = AdItem.UNITY;
            }
        } catch (Throwable ignored) {
        }
        return loadedItem[0];
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Tries to find an Activity instance from the provided context.
     * Unity Ads requires an Activity context for show operations.
     *
     * @param context The context to search
     * @return The Activity instance, or null if not found
     */
    private Activity findActivity(Context context) {
        // Try to cast directly to Activity
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }

        // If not found, try the context resolved by the context holder
        if (activity == null) {
            Context appContext = this.getAppContext(context);
            if (appContext instanceof Activity) {
                activity = (Activity) appContext;
            }
        }

        // Returns null when neither the given context nor the one resolved by the holder is an
        // Activity.
        return activity;
    }

    /**
     * Reports whether the AdMob engine's last ad came through one of the two Facebook mediation
     * adapter classes. It takes the adapter name from the ResponseInfo first, then from the
     * engine's own getter. A missing name or an exception gives false.
     */
    private boolean isFacebookMediated() {
        boolean isFAN = false;
        try {
            String adapterName = null;

            // first get direct response
            ResponseInfo response = (this.admInterstitial != null) ? this.admInterstitial.getResponseInfo() : null;

            // then take the adapter class name from the response
            if (adapterName == null) {
                adapterName = (response != null) ? response.getMediationAdapterClassName() : null;
            }

            if (adapterName == null) {
                adapterName = (this.admInterstitial != null) ? this.admInterstitial.getMediationAdapterClassName() : null;
            }

            if (adapterName != null) {
                isFAN = adapterName.equals(FacebookAdapter.class.getName()) ||
                        adapterName.equals(FacebookMediationAdapter.class.getName());
            }

        } catch (Throwable ignored) {
        }

        return isFAN;
    }

    private void logLoading(AdItem item) {
        this.logState(item, true);
    }

    /**
     * Runs only in debug builds; it shows the network, the current sequence index, the sequence
     * size and the network list, and swallows any exception from building the message.
     */
    private void logState(AdItem item, boolean loading) {
        if (Logger.isDebug()) {
            try {
                String msg = loading ? "Interstitial is loading" : "Interstitial has been loaded";
                msg += " [net: " + item.name() + ", current index: " + this.sequenceIndex + "/" + this.adSequence.getCount(true) + ", list: " + this.adSequence.getNetworks(true) + "]";

                Logger.logVerbose(msg);
            } catch (Throwable ignored) { }
        }
    }

    /**
     * Listener for the show in progress; the show methods set it, and dispatchClosed clears it
     * after onAdClosed is delivered.
     */
    private AdEventListener showCallback;
    /**
     * Receives the end of a walk, loaded or failed; only initBanner assigns it, so it stays set
     * across later walks.
     */
    private AdCallback loadCallback;

    /**
     * Typed as the subclass, so its onFailed and onLoaded overrides drive the walk for every
     * network.
     */
    private final AdSequenceDispatcher eventDispatcher = new AdSequenceDispatcher();

    /**
     * Turns network events into state resets, stored counts and calls on showCallback;
     * AdSequenceDispatcher adds the walk logic on top.
     */
    private class AdEventDispatcher {

        /**
         * Clicks are passed to onAdClicked but are not counted here; the stored click count is
         * raised in onClosed.
         */
        protected void onClicked(AdItem item) {
            if (Logger.isDebug()) {
                Logger.logVerbose(item.name() + ", Interstitial clicked");
            }
            // reset state
            this.resetState();
            // emit event
            this.dispatchSuccess(item);
        }

        /**
         * When maxClicks is positive, every close raises the stored click count for the placement.
         * A stored 2 becomes 3, for example, so the click limit actually counts closes.
         */
        protected void onClosed(AdItem item) {
            int clicks = 0;
            if (AdConstants.maxClicks > 0) {
                String placementId = AdInterstitialManager.this.getPlacementId(item);
                clicks = AdInterstitialManager.this.statsStore.getClickCount(AdInterstitialManager.this.getContext(), placementId) + 1;
                AdInterstitialManager.this.statsStore.setClickCount(AdInterstitialManager.this.getContext(), placementId, clicks);
            }
            if (Logger.isDebug()) {
                Logger.logVerbose(item.name() + ", Interstitial closed, click: " + clicks);
            }
            // reset state
            this.resetState();
            // emit event
            this.dispatchClosed(item);
        }

        /**
         * Only logs and records the failure; the subclass decides whether to try the next network
         * or give up.
         */
        protected void onFailed(AdItem item, String message) {
            if (Logger.isDebug()) {
                Logger.logError(item.name() + ", Interstitial failed. msg: " + message);
            }
            AdInterstitialManager.this.recordFailure(item);
            // no default dispatch
        }

        /**
         * An impression refreshes both timestamps, which restarts the show interval and the
         * 50-minute reload age.
         */
        protected void onImpression(AdItem item) {
            if (Logger.isDebug()) {
                Logger.logVerbose(item.name() + ", Interstitial impressions");
            }
            // reset state
            this.resetState();
            // reset timestamps
            this.resetTimestamps();
        }

        /**
         * Feeds the reload throttle with a success for this network and placement.
         */
        protected void onLoaded(AdItem item) {
            if (Logger.isDebug()) {
                Logger.logVerbose(item.name() + ", Interstitial loaded");
            }
            // reset state
            this.resetState();
            // reset timestamps
            this.resetTimestamps();
            AdInterstitialManager.this.recordLoaded(item);
            // no default dispatch
        }

        /**
         * Sends onAdError to the show listener; callers follow it with onClosed, so the listener
         * also gets a close.
         */
        protected void onNotOpened(AdItem item, String message) {
            if (Logger.isDebug()) {
                Logger.logVerbose(item.name() + ", Interstitial is not opened");
            }
            // reset state
            this.resetState();
            // dispatch to callback if needed
            this.dispatchFailed(item, message);
        }

        /**
         * Raises the stored impression count only for networks that count impressions and only
         * when maxImpressions is positive; the count becomes the stored value plus one.
         */
        protected void onOpened(AdItem item) {
            int imps = 0;
            if (AdConstants.maxImpressions > 0) {
                if (AdConfigValidator.countsImpressions(item)) {
                    String placementId = AdInterstitialManager.this.getPlacementId(item);
                    imps = AdInterstitialManager.this.statsStore.getImpressionCount(AdInterstitialManager.this.getContext(), placementId) + 1;
                    AdInterstitialManager.this.statsStore.setImpressionCount(AdInterstitialManager.this.getContext(), placementId, imps);
                }
            }
            if (Logger.isDebug()) {
                Logger.logVerbose(item.name() + ", Interstitial opened, imps: " + imps);
            }
            // reset state
            this.resetState();
            // reset timestamps
            this.resetTimestamps();
            // emit event
            this.dispatchOpened(item);
        }

        // region helpers

        protected void resetState() {
            // Clears the walk's failure count and the loading flag, so a new initBanner may start
            // another walk.
            AdInterstitialManager.this.failureCount = 0;
            AdInterstitialManager.this.loading.set(false);
        }

        protected void resetTimestamps() {
            // Both timestamps use the same moment, so shouldShowAd and isReloadDue measure from
            // the same load, impression or open.
            AdInterstitialManager.this.lastShowTime = System.currentTimeMillis();
            AdInterstitialManager.this.lastAdTime = System.currentTimeMillis();
            // reset error count
            AdInterstitialManager.this.failureCount = 0;
        }

        /**
         * Requires an attached, enabled listener; the show methods use it to decide whether a
         * failed show should reload.
         */
        protected boolean hasCallback() {
            return AdInterstitialManager.this.showCallback != null && AdInterstitialManager.this.showCallback.isEnabled();
        }

        protected boolean canReload() {
            // Unlike hasCallback, this is also true when no listener is attached, so reloads after
            // a close go ahead without one.
            return AdInterstitialManager.this.showCallback == null || AdInterstitialManager.this.showCallback.isEnabled();
        }

        // endregion

        // region events

        private void dispatchSuccess(final AdItem item) {
            // The listener is checked again inside the runnable because an earlier posted
            // dispatchClosed may have cleared it before this one runs.
            if (AdInterstitialManager.this.showCallback != null) {
                AdInterstitialManager.this.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (AdInterstitialManager.this.showCallback != null) {
                            try {
                                AdInterstitialManager.this.showCallback.onAdClicked(item);
                            } catch (Throwable ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                });
            }
        }

        private void dispatchClosed(final AdItem item) {
            if (AdInterstitialManager.this.showCallback != null) {
                AdInterstitialManager.this.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (AdInterstitialManager.this.showCallback != null) {
                            try {
                                AdInterstitialManager.this.showCallback.onAdClosed(item);
                                // Cleared only after onAdClosed returns normally; if the listener
                                // throws, it stays attached.
                                AdInterstitialManager.this.showCallback = null;
                            } catch (Throwable ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                });
            }
        }

        private void dispatchOpened(final AdItem item) {
            if (AdInterstitialManager.this.showCallback != null) {
                AdInterstitialManager.this.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (AdInterstitialManager.this.showCallback != null) {
                            try {
                                AdInterstitialManager.this.showCallback.onAdShown(item);
                            } catch (Throwable ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                });
            }
        }

        private void dispatchFailed(final AdItem item, final String message) {
            if (AdInterstitialManager.this.showCallback != null) {
                AdInterstitialManager.this.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (AdInterstitialManager.this.showCallback != null) {
                            try {
                                AdInterstitialManager.this.showCallback.onAdError(item, message);
                            } catch (Throwable ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                });
            }
        }

        // endregion
    }

    /**
     * Adds the network walk: a failure moves on to the next network, and a load ends the walk
     * successfully.
     */
    private class AdSequenceDispatcher extends AdEventDispatcher {
        //region Ad events

        @Override
        protected void onFailed(AdItem item, String message) {
            super.onFailed(item, message);
            int size = AdInterstitialManager.this.adSequence.getCount(true);

            // Gives up at once with one network or none; otherwise after as many failures as there
            // are networks. With 3 networks, failures 1 and 2 post the next load, and the third
            // makes failureCount 3 and gives up.
            if (size <= 1 || ++AdInterstitialManager.this.failureCount >= size) {
                // reset ad index
                AdInterstitialManager.this.sequenceIndex = 0;
                AdInterstitialManager.this.failureCount = 0;
                // no more network, dispatch a failed event
                this.dispatchAllFailed(item, message);
            } else {
                // load the next ad
                AdInterstitialManager.this.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        loadNextNetwork();
                    }
                });
            }
        }

        @Override
        protected void onLoaded(AdItem item) {
            super.onLoaded(item);
            // Any network load completes the walk by telling loadCallback; the other networks are
            // not tried.
            this.dispatchAllLoaded(item);
        }

        // region events

        /**
         * Dispatches a failed event
         */
        private void dispatchAllFailed(AdItem item, String message) {
            // reset state
            this.resetState();
            // Clears the loading flag before posting, so a new initBanner can start again even if
            // no callback is set.
            if (AdInterstitialManager.this.loadCallback != null) {
                AdInterstitialManager.this.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (AdInterstitialManager.this.loadCallback != null) {
                            try {
                                AdCallback callback = AdInterstitialManager.this.loadCallback;
                                callback.onAdFailed(item, message);
                            } catch (Throwable th) {
                                // do nothing
                            }
                        }
                    }
                });
            }
        }

        /**
         * Dispatches a loaded event
         */
        private void dispatchAllLoaded(AdItem item) {
            // reset state
            this.resetState();
            // Like dispatchAllFailed, this resets state first and then calls onAdLoaded on the
            // handler if a load callback is set.
            if (AdInterstitialManager.this.loadCallback != null) {
                AdInterstitialManager.this.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (AdInterstitialManager.this.loadCallback != null) {
                            try {
                                AdCallback callback = AdInterstitialManager.this.loadCallback;
                                callback.onAdLoaded(item);
                            } catch (Throwable th) {
                                // do nothing
                            }
                        }
                    }
                });
            }
        }

        // endregion
    }

    //endregion
}
