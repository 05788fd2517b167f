/*
 * Part of the Google Mobile Ads stand-ins (not a class of the real SDK): every load ends on the main thread as "no fill".
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class NoFill {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private NoFill() {
    }

    /** Posts the failed load to the listener (if any), then runs whenDone (if any). */
    public static void report(final AdListener listener, final Runnable whenDone) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (whenDone != null) {
                    whenDone.run();
                }
                if (listener != null) {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
