/*
 * Stand-in for the maker's ad SDK application base, androidx.appsupport.internal.ads.app.AdApplication (not served).
 * There is no ad service to start, so onCreate only does what Application does.
 */
package androidx.appsupport.internal.ads.app;

import android.app.Application;

public class AdApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
