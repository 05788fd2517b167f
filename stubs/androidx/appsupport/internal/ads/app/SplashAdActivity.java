/*
 * Stand-in for the maker's ad SDK splash base, androidx.appsupport.internal.ads.app.SplashAdActivity (not served),
 * under the obfuscated names the app calls: H0 the networks to preload for the splash, E0 shows the splash
 * interstitial (with no ad it ends by calling the listener, so the splash goes on), s0/t0 post to the UI thread
 * (t0 after a delay), V(modifier, bound) the random pacing gate, q0 the release hook run from onDestroy.
 */
package androidx.appsupport.internal.ads.app;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;
import java.util.Random;

import unnamed.AdEventListener;
import unnamed.AdItem;

public class SplashAdActivity extends AppCompatActivity {
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();

    /** The networks to preload for the splash; null keeps the default order. */
    protected List<AdItem> H0() {
        return null;
    }

    public void E0(final AdEventListener listener, List<AdItem> networks) {
        if (listener == null) {
            return;
        }
        s0(new Runnable() {
            @Override
            public void run() {
                listener.onAdStatus(AdItem.NONE);
            }
        });
    }

    public void s0(Runnable runnable) {
        uiHandler.post(runnable);
    }

    public void t0(Runnable runnable, long delayMillis) {
        uiHandler.postDelayed(runnable, delayMillis);
    }

    /** True about once in `bound` calls: nextInt(modifier) % bound == 0 (non-positive values give 200 and 4). */
    public boolean V(int modifier, int bound) {
        modifier = modifier <= 0 ? 200 : modifier;
        bound = bound <= 0 ? 4 : bound;
        return random.nextInt(modifier) % bound == 0;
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
