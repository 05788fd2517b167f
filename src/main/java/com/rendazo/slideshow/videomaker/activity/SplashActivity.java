/*
 * Decides what follows the splash screen: a splash ad or the main menu. onCreate sets showAds from
 * the SPLASH_AD flag, the restriction check, premium status and V(50, 4). It then either goes to
 * the main menu early, when there are no ads and the disk cache is already marked cleared, or
 * shows the splash layout. On a launch where the cache is not yet marked cleared, a worker thread
 * deletes the app's .image folder contents and Glide's disk cache, then hands nextStepRunnable to
 * s0 or t0; otherwise nextStepRunnable goes to t0 with 6000 ms. nextStepRunnable loads the ad or
 * opens the menu, and the ad listener opens the menu from its status callback.
 */
package com.rendazo.slideshow.videomaker.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appsupport.internal.ads.app.SplashAdActivity;

import com.rendazo.slideshow.videomaker.R;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import unnamed.AdEventListener;
import unnamed.AdItem;
import unnamed.ActivityUtils;
import unnamed.AdPreferences;
import unnamed.AdRestrictionChecker;
import unnamed.CachePrefs;
import unnamed.FileUtils;
import unnamed.PermissionChecker;
import unnamed.AppPrefs;
import unnamed.UrlBuilder;

public class SplashActivity extends SplashAdActivity {

    /** Computed in onCreate; without ads the step after the cache clear opens the main menu. */
    private boolean showAds;

    /**
     * Runs once the splash delay ends. It does nothing while ActivityUtils reports the activity
     * unusable, and any failure while loading the ad falls through to the main menu so the user is
     * never stuck on the splash.
     */
    private final Runnable nextStepRunnable = new Runnable() {
        @Override
        public void run() {
            if (ActivityUtils.isActivityUnusable(SplashActivity.this))
                return;
            try {
                if (showAds) {
                    SplashActivity.this.loadSplashAd();
                } else {
                    openMainMenu();
                }
            } catch (Throwable e) {
                openMainMenu();
            }
        }
    };

    @Override
    protected List<AdItem> H0() {
        // A new fixed-size list of two items is built on each call.
        return Arrays.asList(AdItem.ADM, AdItem.MAD);
    }

    /**
     * The cleared flag is set only when both storage permissions are held, so without them this
     * whole clear runs again on the next launch.
     */
    private void clearCacheThenProceed() {
        new Thread(new Runnable() {

            private void clearImageCache() {
                try {
                    String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
                    // Without both permissions the .image folder is left alone and the flag stays
                    // unset, but Glide's disk cache below is still cleared.
                    if (PermissionChecker.hasPermissions(SplashActivity.this, permissions)) {
                        File cacheDir = FileUtils.getAppFolder(SplashActivity.this, ".image");
                        if (cacheDir != null && cacheDir.exists()) {
                            // listFiles returns null when the path is not a readable directory;
                            // only the folder's direct entries are deleted.
                            File[] files = cacheDir.listFiles();
                            if (files != null && files.length > 0) {
                                for (File file : files) {
                                    try {
                                        file.delete();
                                    } catch (Throwable ignored) {}
                                }
                            }
                        }
                        // Set after the loop whether or not each delete succeeded.
                        CachePrefs.setClearDiskCache(SplashActivity.this, true);
                    }

                    // Glide requires clearDiskCache to run off the main thread, which this worker
                    // thread satisfies; any failure is swallowed so the timing step below still
                    // runs.
                    com.bumptech.glide.Glide.get(SplashActivity.this).clearDiskCache();
                } catch (Throwable ignored) {}
            }

            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                clearImageCache();
                // Example: if clearing took 2500 ms, timeDiff is 2500 and t0 receives 3500; if it
                // took 7000 ms, s0 receives the runnable with no time argument.
                long timeDiff = System.currentTimeMillis() - startTime;
                // Keep the splash screen up for at least six seconds in total
                if (timeDiff >= 6000L) {
                    s0(nextStepRunnable);
                } else {
                    t0(nextStepRunnable, 6000L - timeDiff);
                }
            }
        }).start();
    }


    private void loadSplashAd() {
        E0(new AdEventListener() {
            @Override // unnamed.AdEventListener
            public void onAdShown(AdItem ad) {
                // onCreate checks this key on later launches to decide whether the restricted
                // branch applies.
                AppPrefs.setString(SplashActivity.this, "SPLASH_AD", "true");
            }

            @Override // unnamed.AdEventListener
            public void onAdStatus(AdItem ad) {
                // Each status callback opens the menu, so the splash is left once the ad code
                // reports back.
                SplashActivity.this.openMainMenu();
            }
        }, Arrays.asList(AdItem.FAN, AdItem.MAD, AdItem.UNITY));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UrlBuilder.loadBaseUrl(this);

        boolean cacheCleared = CachePrefs.isClearDiskCache(this);

        // Ads default to on; only the branch below can turn them off.
        showAds = true;

        // Once a splash ad was shown, or when restricted, only show ads to non-premium users passing the check
        if (AppPrefs.getBoolean(this, "SPLASH_AD", false) || AdRestrictionChecker.isRestricted(this)) {
            if (AdPreferences.isPremium(this)) {
                showAds = false;
            } else if (!V(50, 4)) {
                showAds = false;
            }
        }

        // In this case the splash layout is never set and the menu opens through t0 with 1500 ms.
        if (!showAds && cacheCleared) {
            t0(() -> openMainMenu(), 1500L);
            return;
        }

        setContentView(R.layout.activity_splash);

        // A missing font asset or view is swallowed, so the steps below still run.
        try {
            Typeface typeface = Typeface.createFromAsset(getResources().getAssets(), "fonts/DancingScript-Bold.ttf");
            Typeface iconTypeface = Typeface.createFromAsset(getResources().getAssets(), "fonts/EvilIcons.ttf");
            TextView splashTitle = findViewById(R.id.app_title);
            TextView splashCopyright = findViewById(R.id.app_copyright);
            TextView txtVersion = findViewById(R.id.app_version);
            splashTitle.setTypeface(typeface);
            splashCopyright.setTypeface(iconTypeface);
            txtVersion.setText("1.2.0");
        } catch (Throwable ignored) {}

        // Without the flag, nextStepRunnable is scheduled by the clearing thread; with it, t0 gets
        // a flat 6000 ms.
        if (!cacheCleared) {
            clearCacheThenProceed();
        } else {
            t0(nextStepRunnable, 6000L);
        }
    }


    private void openMainMenu() {
        try {
            // The splash is finished first so it does not stay in the back stack beneath the menu.
            finish();
            startActivity(new Intent(SplashActivity.this, ActivityMainMenu.class));
        } catch (Throwable ignored) {}
    }

    @Override
    protected void q0() {
        // Adds nothing to the parent's q0.
        super.q0();
    }

}
