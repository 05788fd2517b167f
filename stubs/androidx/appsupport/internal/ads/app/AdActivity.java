/*
 * Stand-in for the maker's ad SDK activity base, androidx.appsupport.internal.ads.app.AdActivity (not served).
 * showInterstitial shows no ad (there is none to show) and ends by calling the listener, so the caller goes on.
 */
package androidx.appsupport.internal.ads.app;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.AdEventListener;
import unnamed.AdItem;

public class AdActivity extends AppCompatActivity {
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    public void showInterstitial(final AdEventListener listener) {
        if (listener == null) {
            return;
        }
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdStatus(AdItem.NONE);
            }
        });
    }
}
