/*
 * Stand-in for Google Ad Manager's PublisherInterstitialAd: loads end as "no fill", so it is never loaded and
 * show() does nothing.
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.NoFill;

public final class PublisherInterstitialAd {
    private String adUnitId;
    private AdListener adListener;
    private boolean loading;

    public PublisherInterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoaded() {
        return false;
    }

    public void loadAd(PublisherAdRequest request) {
        loading = true;
        NoFill.report(adListener, new Runnable() {
            @Override
            public void run() {
                loading = false;
            }
        });
    }

    public void show() {
    }
}
