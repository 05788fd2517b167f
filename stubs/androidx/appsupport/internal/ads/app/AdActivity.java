/*
 * Stand-in for the maker's ad SDK activity base, androidx.appsupport.internal.ads.app.AdActivity (not served).
 * showInterstitial goes through the app's interstitial code (AdInterstitialManager.showAdAt, paced by the least
 * interval since the last ad); with no ad it ends by calling the listener, so the caller goes on.
 */
package androidx.appsupport.internal.ads.app;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.AdEventListener;
import unnamed.AdInterstitialManager;

public class AdActivity extends AppCompatActivity {

    public void showInterstitial(AdEventListener listener) {
        AdInterstitialManager.getInstance(this).showAdAt(this, listener, 0);
    }
}
