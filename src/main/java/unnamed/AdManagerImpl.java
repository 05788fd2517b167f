/*
 * Implements AdController by forwarding interstitial work to a shared AdManager, building a fresh
 * banner, native or waterfall loader for each view request, and running pause, resume and destroy
 * over a map of ad containers. The Context is held weakly, so getContext returns null once it is
 * collected, and each entry point chooses a fallback context in its own order. When onRotation is
 * true, the lifecycle calls skip their AdManager work.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Preconditions;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class AdManagerImpl implements AdController {

  /**
   * Counts random misses in shouldShowAd and is shared by all instances; a random hit resets it to
   * 0.
   */
  private static int requestCounter = 0;
  private final Random random;
  private final WeakReference<Context> contextRef;
  private final Handler handler;
  private final AdManager adManager;
  private final AdSequence defaultSequence;

  public AdManagerImpl(Context context) {
    this.random = new Random();
    // checkNotNull throws NullPointerException with this message for a null context; after that
    // only a weak reference is kept.
    this.contextRef = new WeakReference<Context>(Preconditions.checkNotNull(
      context, "context must not be null"));
    // The no-argument Handler binds to the Looper of the constructing thread, so construction must
    // happen on a thread that has one, such as the main thread.
    this.handler = new Handler();
    this.adManager = AdInterstitialManager.getInstance(context);
    this.defaultSequence = AdSequence.getDefault();
  }

  private AdSequence getDefaultSequence() {
    if (defaultSequence == null) {
      return AdSequence.getDefault();
    }
    return defaultSequence;
  }

  private Context getContextFromView(View view) {
    Context context = this.getContext();
    // The stored context wins, and the view's context is used only after the weak reference has
    // cleared.
    if (context == null && view != null) {
      return view.getContext();
    }
    return context;
  }

  @Override
  public boolean canShowAd(int adTime) {
    return this.getAdManager().shouldShowAd(adTime);
  }

  @Override
  public void loadAd(Context context, AdEventListener listener, int adTime) {
    // Here a passed context wins over the stored one, the reverse of the order in resolveContext.
    Context innerContext = context == null ? this.getContext() : context;
    this.getAdManager().showAdAt(innerContext, listener, adTime);
  }

  AdManager getAdManager() {
    // The field is final and set in the constructor, so this branch runs only if the factory
    // returned null there.
    if (adManager == null) {
      return AdInterstitialManager.getInstance(this.getContext());
    }
    return adManager;
  }

  @Override
  public boolean hasAd() {
    return this.getAdManager().isAdLoaded();
  }

  public Context getContext() {
    return this.contextRef.get();
  }

  @Override
  public void refresh() {
    this.getAdManager().destroyAd();
  }

  @Override
  public void loadAds(Context context, AdEventListener listener, List<AdItem> items) {
    Context innerContext = context == null ? this.getContext() : context;
    this.getAdManager().loadAds(innerContext, listener, items);
  }

  @Override
  public void showAd(Context context, AdEventListener listener, boolean show) {
    Context innerContext = context == null ? this.getContext() : context;
    this.getAdManager().showInterstitial(innerContext, listener, show);
  }

  @Override
  public void showBannerAd(ViewGroup viewGroup, AdLoadTracker listener) {
    Context context = this.getContextFromView(viewGroup);
    BannerAdLoader adLoader = new BannerAdLoader(context, this.getHandler(),
      viewGroup);
    adLoader.load(listener);
  }

  @Override
  public void updateAdList(List<AdItem> oldItems, List<AdItem> newItems) {
    this.getDefaultSequence().updateAds(this.getContext(), oldItems, newItems);
  }

  @Override
  public void resumeAds(boolean onRotation, Map<String, ViewGroup> viewGroupMap) {
    if (viewGroupMap != null) {
      try {
        Set<String> keySet = viewGroupMap.keySet();
        // Null containers are skipped. Any Throwable ends the loop early and is logged only when
        // Logger.isDebug() is true, so later containers stay as they were.
        for (String key : keySet) {
          ViewGroup viewGroup = viewGroupMap.get(key);
          if (viewGroup == null) {
            continue;
          }
          AdHelper.resumeAds(viewGroup);
        }
      } catch (Throwable throwable) {
        if (Logger.isDebug()) {
          Logger.logError("Error while resume ad: " + throwable.getMessage());
        }
      }
    }
    // During rotation only the views are resumed; otherwise the AdManager is also asked to load.
    if (!onRotation) {
      this.getAdManager().loadAd();
    }
  }

  @Override
  public boolean shouldShowAd(int randomBound, int modulus) {
    // Non-positive arguments fall back to the AdConstants values. With randomBound 10 and modulus
    // 3, nextInt returns 0 to 9, and the hits 0, 3, 6 and 9 give 4 chances in 10.
    randomBound = randomBound <= 0 ? AdConstants.AD_RANDOM_BOUND : randomBound;
    modulus = modulus <= 0 ? AdConstants.AD_MODULUS : modulus;
    boolean isValid = random.nextInt(randomBound) % modulus == 0;
    // A forced show comes after five misses in a row. Forced shows do not reset the counter, so
    // without a random hit the next forced show comes at ten.
    if (!isValid) {
      // Fall back to showing on every fifth missed request.
      isValid = ++requestCounter % 5 == 0;
    } else {
      requestCounter = 0;
    }
    return isValid;
  }

  @Override
  public void showNativeAd(ViewGroup viewGroup, AdLoadTracker listener) {
    Context context = this.getContextFromView(viewGroup);
    NativeAdLoader adLoader = new NativeAdLoader(context, this.getHandler(),
      viewGroup);
    adLoader.load(listener);
  }

  @Override
  public void destroyAds(boolean onRotation, Map<String, ViewGroup> viewGroupMap) {
    if (viewGroupMap != null) {
      try {
        Set<String> keySet = viewGroupMap.keySet();
        for (String key : keySet) {
          ViewGroup viewGroup = viewGroupMap.get(key);
          if (viewGroup == null) {
            continue;
          }
          AdViewHelper.destroyView(viewGroup);
        }
        // clear runs only if every container was destroyed without a throw; after a failure the
        // map keeps all its entries.
        viewGroupMap.clear();
      } catch (Throwable throwable) {
        if (Logger.isDebug()) {
          Logger.logError("Error while destroy ad: " + throwable.getMessage());
        }
      }
    }
  }

  @Override
  public void onSaveState(boolean onRotation, Bundle outState) {
    if (!onRotation) {
      this.getAdManager().onSaveInstanceState(outState);
    }
  }

  @Override
  public void pauseAds(boolean onRotation, Map<String, ViewGroup> viewGroupMap) {
    if (viewGroupMap != null) {
      try {
        Set<String> keySet = viewGroupMap.keySet();
        for (String key : keySet) {
          ViewGroup viewGroup = viewGroupMap.get(key);
          if (viewGroup == null) {
            continue;
          }
          AdHelper.pauseAds(viewGroup);
        }
      } catch (Throwable throwable) {
        if (Logger.isDebug()) {
          Logger.logError("Error while pause ad: " + throwable.getMessage());
        }
      }
    }
    if (!onRotation) {
      this.getAdManager().hideAd();
    }
  }

  @Override
  public void initAds(Context context, boolean isPremium, AdCallback callback) {
    AdManager adManager = this.getAdManager();
    adManager.setPremium(isPremium);
    // Both calls get resolveContext's choice, which prefers the stored context over the argument.
    adManager.setupAds(this.resolveContext(context));
    adManager.initBanner(this.resolveContext(context), callback);
  }

  @Override
  public boolean shouldShowInterstitial() {
    return shouldShowAd(AdConstants.AD_RANDOM_BOUND, AdConstants.AD_MODULUS);
  }

  @Override
  public void onRestoreState(boolean onRotation, Bundle savedInstanceState) {
    if (!onRotation) {
      this.getAdManager().restoreState(savedInstanceState);
    }
  }

  @Override
  public void showSplashAd(ViewGroup viewGroup, AdLoadTracker listener) {
    Context context = this.getContextFromView(viewGroup);
    AdWaterfallLoader waterfallLoader = new AdWaterfallLoader(context,
      this.getHandler(), viewGroup);
    waterfallLoader.load(listener);
  }

  Context resolveContext(Context context) {
    Context customContext = this.getContext();
    // The argument is used only once the weak reference has cleared; if both are null the result
    // is null.
    if (customContext == null && context != null) {
      customContext = context;
    }
    return customContext;
  }

  Handler getHandler() {
    // A Handler made here binds to the calling thread's Looper.
    return handler != null ? handler : new Handler();
  }

}
