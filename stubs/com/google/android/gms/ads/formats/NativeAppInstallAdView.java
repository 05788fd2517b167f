/*
 * Stand-in for Google Mobile Ads' formats.NativeAppInstallAdView: holds the media view of an app-install ad.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;

public class NativeAppInstallAdView extends NativeAdView {
    private View mediaView;

    public NativeAppInstallAdView(Context context) {
        super(context);
    }

    public void setMediaView(View mediaView) {
        this.mediaView = mediaView;
    }
}
