/*
 * Stand-in for Google Mobile Ads' formats.NativeAdView (legacy native ads): the app only destroys one it finds.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    public NativeAdView(Context context) {
        super(context);
    }

    public void destroy() {
        removeAllViews();
    }
}
