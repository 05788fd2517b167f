/*
 * Stand-in for Google Mobile Ads' (pre-20.0) InterstitialAd: loads end as "no fill", so it is never loaded and
 * show() does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;
    private boolean loading;

    public InterstitialAd(Context context) {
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

    public void loadAd(AdRequest request) {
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

    /** Null: no ad was served. */
    public ResponseInfo getResponseInfo() {
        return null;
    }

    public String getMediationAdapterClassName() {
        return null;
    }
}
