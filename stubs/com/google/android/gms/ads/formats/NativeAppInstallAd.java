/*
 * Stand-in for Google Mobile Ads' formats.NativeAppInstallAd. No stand-in load ever yields one.
 */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

public abstract class NativeAppInstallAd {
    public abstract VideoController getVideoController();

    public abstract void destroy();
}
