/*
 * Stand-in for Google Mobile Ads' formats.UnifiedNativeAdView: holds the media view of a unified native ad.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {
    private View mediaView;

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public void setMediaView(View mediaView) {
        this.mediaView = mediaView;
    }

    public void destroy() {
        removeAllViews();
    }
}
