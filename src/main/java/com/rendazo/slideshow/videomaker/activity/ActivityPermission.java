package com.rendazo.slideshow.videomaker.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appsupport.madnetwork.widget.FrameAdLayout;
import androidx.core.app.ActivityCompat;

import unnamed.ActivityUtils;
import unnamed.AdLoadOptions;
import unnamed.AdEventListener;
import unnamed.AdEventReporter;
import unnamed.AdItem;
import unnamed.AdLoadTracker;
import unnamed.AdPreferences;
import unnamed.NativeAdLoader;
import unnamed.PermissionChecker;

/**
 * Base of the screens that need storage (the main menu and the FFmpeg screens): the storage permission request and
 * its result; the config load, run off the UI thread from onCreate, then the update check on the UI thread; and the
 * ad members these screens call, which go through the ad code (AdManagerImpl, AdInterstitialManager, the loaders).
 * With no ad to show, every interstitial ends in the listener's onAdStatus, so the screen goes on.
 */
public class ActivityPermission extends SuperActivity {
    private static final int STORAGE_REQUEST_CODE = 1100;
    private static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    onLoadConfig();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!ActivityUtils.isActivityUnusable(ActivityPermission.this)) {
                            onCheckUpdate();
                        }
                    }
                });
            }
        }).start();
    }

    /** Loads the remote config; runs off the UI thread. */
    protected void onLoadConfig() {
    }

    /** Acts on the loaded config; runs on the UI thread after onLoadConfig. */
    protected void onCheckUpdate() {
    }

    /** onPermissionResult(true) at once when storage is granted; otherwise asks, and the answer comes there. */
    public void checkStoragePermission() {
        if (PermissionChecker.hasPermissions(this, STORAGE_PERMISSIONS)) {
            onPermissionResult(true);
        } else {
            ActivityCompat.requestPermissions(this, STORAGE_PERMISSIONS, STORAGE_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != STORAGE_REQUEST_CODE) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        onPermissionResult(granted);
    }

    protected void onPermissionResult(boolean granted) {
    }

    /** The promo a screen offers in place of a job it can't do; none here. */
    public void showPromoDialog() {
    }

    public void setButtonTextColor(AlertDialog dialog, int color) {
        K(dialog, color);
    }

    /** The random pacing gate: nextInt(modifier) % bound == 0, and at the latest every fifth time. */
    public boolean canShowInterstitial(int modifier, int bound) {
        return getAdController().shouldShowAd(modifier, bound);
    }

    /** An interstitial once the least interval plus adTime (ms) since the last one has passed. */
    public void showInterstitialAd(AdEventListener listener, int adTime) {
        getAdController().loadAd(this, listener, adTime);
    }

    /** An interstitial if show is true and one is loaded. */
    public void showInterstitialAd(AdEventListener listener, boolean show) {
        getAdController().showAd(this, listener, show);
    }

    /** Starts loading the interstitials, in the default order of networks. */
    public void setupAds() {
        getAdController().initAds(this, AdPreferences.isPremium(this), null);
    }

    /** Destroys this screen's ad views and the loaded interstitials. */
    public void releaseAds() {
        getAdController().destroyAds(false, adViews);
        getAdController().refresh();
    }

    /** Loads a native ad into the container with these options, telling the tracker how it went. */
    public void loadAdWithListener(ViewGroup container, AdLoadOptions options, AdLoadTracker tracker) {
        if (!shouldShowAds()) {
            AdEventReporter.onAdFailed(AdItem.NONE, container, "Ads are not shown", tracker);
            return;
        }
        registerAdView(container);
        new NativeAdLoader(this, uiHandler, container).load(tracker, options);
    }

    /** Keeps the frame's ad with this screen's ads. */
    public void attachAdLayout(FrameAdLayout layout) {
        if (layout != null) {
            registerAdView(layout.getMonetizeView());
        }
    }
}
