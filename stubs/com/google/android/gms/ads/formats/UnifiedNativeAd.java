/*
 * Stand-in for Google Mobile Ads' formats.UnifiedNativeAd. No stand-in load ever yields one.
 */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

public abstract class UnifiedNativeAd {
    public abstract VideoController getVideoController();

    public abstract void destroy();
}
