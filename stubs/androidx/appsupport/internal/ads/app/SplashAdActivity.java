/*
 * Stand-in for the maker's ad SDK splash base, androidx.appsupport.internal.ads.app.SplashAdActivity (not served),
 * under the obfuscated names the app calls, going through the app's ad code: onCreate preloads interstitials from
 * the networks H0 names (unless the user is ad-free); E0 shows one of those the list allows (AdManager.loadAds; with
 * no ad it ends by calling the listener, so the splash goes on); s0/t0 post to the UI thread (t0 after a delay);
 * V(modifier, bound) is the random pacing gate (AdManagerImpl.shouldShowAd); q0 is the release hook run from
 * onDestroy.
 */
package androidx.appsupport.internal.ads.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import unnamed.AdEventListener;
import unnamed.AdInterstitialManager;
import unnamed.AdItem;
import unnamed.AdManager;
import unnamed.AdManagerImpl;
import unnamed.AdRestrictionChecker;

public class SplashAdActivity extends AppCompatActivity {
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private AdManagerImpl pacing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!AdRestrictionChecker.isAdFree(this)) {
            AdManager interstitials = AdInterstitialManager.getInstance(this);
            interstitials.preloadAds(this, H0());
            interstitials.initBanner(this, null);
        }
    }

    /** The networks to preload for the splash; null keeps the default order. */
    protected List<AdItem> H0() {
        return null;
    }

    public void E0(AdEventListener listener, List<AdItem> networks) {
        AdInterstitialManager.getInstance(this).loadAds(this, listener, networks);
    }

    public void s0(Runnable runnable) {
        uiHandler.post(runnable);
    }

    public void t0(Runnable runnable, long delayMillis) {
        uiHandler.postDelayed(runnable, delayMillis);
    }

    public boolean V(int modifier, int bound) {
        if (pacing == null) {
            pacing = new AdManagerImpl(this);
        }
        return pacing.shouldShowAd(modifier, bound);
    }

    protected void q0() {
    }

    @Override
    protected void onDestroy() {
        uiHandler.removeCallbacksAndMessages(null);
        q0();
        super.onDestroy();
    }
}
