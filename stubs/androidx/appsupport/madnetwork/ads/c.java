/*
 * Stand-in for the maker's own ad network ("MAD") interstitial, androidx.appsupport.madnetwork.ads.c (not served),
 * under its obfuscated names: i(listener) sets the listener, h() loads, g() is loading, f() is loaded, j() shows.
 * Ad services are not rebuilt: every load ends through the listener as "no fill", and j() of an unloaded ad does
 * nothing.
 */
package androidx.appsupport.madnetwork.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class c {
    private final Handler main = new Handler(Looper.getMainLooper());
    private d listener;
    private boolean loading;

    public c(Context context) {
    }

    public void i(d listener) {
        this.listener = listener;
    }

    public void h() {
        loading = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (listener != null) {
                    listener.e("No fill");
                }
            }
        });
    }

    public boolean g() {
        return loading;
    }

    public boolean f() {
        return false;
    }

    public void j() {
    }
}
