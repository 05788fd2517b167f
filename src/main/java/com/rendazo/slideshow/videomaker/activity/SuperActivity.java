/*
 * Base screen that adds analytics, ad lifecycle handling and view and link helpers on top of
 * CleverAdActivity. onResume reports the screen to Firebase Analytics, and onResume, onPause and
 * onDestroy pass every container in adViews to the AdController, handing pause and destroy the
 * isChangingConfigurations result. The controller is made lazily by getAdController, so until a
 * screen asks for it those lifecycle calls do nothing. Containers enter adViews through
 * registerAdView, which attachMonetizeView calls before loading a native ad. Other helpers size
 * views from the display width, open promotions or store pages through PackageUtils, and show a
 * rate dialog.
 */
package com.rendazo.slideshow.videomaker.activity;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.WeakAlertDialog;
import androidx.appsupport.internal.ads.app.CleverAdActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.rendazo.slideshow.videomaker.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.AdConstants;
import unnamed.AdController;
import unnamed.AdEventListener;
import unnamed.AdItem;
import unnamed.AdManagerImpl;
import unnamed.AdPreferences;
import unnamed.DebugFlags;
import unnamed.NetworkChecker;
import unnamed.PackageUtils;
import unnamed.PromoAd;
import unnamed.UrlBuilder;

public class SuperActivity extends CleverAdActivity {



    private FirebaseAnalytics analytics;

    @Override
    public void K(final AlertDialog dialog, final int color){
        // Colours only the negative button and only once the dialog is shown, since getButton can
        // return null before then; this replaces any show listener set earlier on the dialog.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                AlertDialog alertDialog = (AlertDialog) dialogInterface;
                Button button = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                if(button!=null){
                    button.setTextColor(color);
                }
            }
        });
    }

    /**
     * Uses integer division, and parts must not be zero. For example, 1080 px split by 3 gives 360.
     */
    public int getWidthFraction(int parts) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels / parts;
    }

    @TargetApi(24)
    protected Spanned formatText(String html) {
        // API 24 added the flags overload; 0 is FROM_HTML_MODE_LEGACY, matching the older
        // one-argument behaviour.
        return Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(html, 0) : Html.fromHtml(html);
    }

    @Override
    protected void N(DebugFlags preferences) {
        // The parent's handling runs first; the FFMPEG_ASYNC value replaces
        // FFmpegActivity.devicePattern, with the current pattern passed as the fallback, and the
        // base URL is reloaded afterwards.
        super.N(preferences);
        FFmpegActivity.devicePattern = preferences.getStringOrDefault("FFMPEG_ASYNC", FFmpegActivity.devicePattern);
        UrlBuilder.loadBaseUrl(this);
    }

    protected DisplayMetrics getSystemDisplayMetrics() {
        // Resources.getSystem gives the whole display's metrics, not this activity's
        // configuration, unlike getWidthFraction, which reads the window's default display.
        return Resources.getSystem().getDisplayMetrics();
    }

    public boolean shouldHideAds() {
        // Any one of three conditions hides ads: ads switched off in AdConstants, a premium user,
        // or no network connection.
        return !AdConstants.ADS_ENABLED || AdPreferences.isPremium(this) || !NetworkChecker.isConnected(this);
    }

    public boolean shouldShowAds() {
        return !shouldHideAds();
    }


    public void openPromotion(PromoAd promoAd) {
        openPromotionUrl(promoAd, true);
    }

    public void openPromotionUrl(PromoAd promoAd, boolean launchIfInstalled) {
        // Without a package name nothing opens, even if a URL is set.
        if (promoAd == null || TextUtils.isEmpty(promoAd.getPackageName())) {
            return;
        }
        if (launchIfInstalled && PackageUtils.isPackageInstalled(this, promoAd.getPackageName())) {
            PackageUtils.openLaunchIntent(this, promoAd.getPackageName());
        } else if (!TextUtils.isEmpty(promoAd.getUrl()) && !promoAd.getUrl().startsWith("market://")) {
            PackageUtils.openUrlOrFallback(this, promoAd.getUrl());
        } else {
            PackageUtils.openMarketApp(this, promoAd.getPackageName());
        }
    }


    protected void scaleViewToWidth(View view, int designWidth, int designHeight) {
        // Sizes are given against a 720 px wide design and keep their aspect ratio. On a 1080 px
        // screen, designWidth=360 and designHeight=200 give 540 by 300. designWidth must not be zero.
        int widthPixels = ((getSystemDisplayMetrics().widthPixels * designWidth) / 720);
        int heightPixels = (designHeight * widthPixels) / designWidth;
        // The view's current layout params are changed in place, so the view must already have
        // params, as it does after inflation into a parent.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = widthPixels;
        layoutParams.height = heightPixels;
    }

    public void showRateOrExit() {
        // When H() is false the rate dialog opens with finishOnLater set, so tapping Later closes
        // this screen.
        if (H()) {
            M();
        } else {
            showRateDialog(true);
        }
    }

    public void showRateDialog(final boolean finishOnLater) {
        View layoutView = getLayoutInflater().inflate(R.layout.layout_rate_back, null);
        // The ad slot in the shared rate layout stays hidden in this dialog.
        layoutView.findViewById(R.id.parent_ad_view).setVisibility(View.GONE);
        TextView txtRate = layoutView.findViewById(R.id.btn_rate);
        TextView txtLater = layoutView.findViewById(R.id.btn_later);
        final WeakAlertDialog alertDialog = new WeakAlertDialog.Builder(this).create();
        alertDialog.setView(layoutView);
        txtLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Later only finishes the activity, and only when finishOnLater is true; the
                // dialog itself is not dismissed here.
                if (finishOnLater) {
                    finish();
                }
            }
        });
        txtRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rate opens this app's own store page, then dismisses the dialog through
                // WeakAlertDialog.dismiss.
                PackageUtils.openMarketApp(SuperActivity.this, SuperActivity.this.getPackageName());
                WeakAlertDialog.dismiss(alertDialog);
            }
        });
        alertDialog.show();
    }


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Kept for onResume, which reports each screen.
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setAnalyticsCollectionEnabled(true);
    }

    @Override
    protected void onResume() {
        if(analytics!=null){
            try{
                // Reported by the runtime class name, so each subclass shows up as its own screen;
                // any failure is swallowed and super.onResume still runs.
                analytics.setCurrentScreen(this, getClass().getName(), null);
            }catch(Throwable ignored){}
        }
        super.onResume();
        // adController stays null until getAdController is first called, so screens that never
        // used ads skip this.
        if (adController != null) {
            adController.resumeAds(false, adViews);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adController != null) {
            // Pause runs after super.onPause, while destroy below runs before super.onDestroy.
            adController.pauseAds(isChangingConfigurations(), adViews);
        }
    }

    @Override
    protected void onDestroy() {
        if (adController != null) {
            adController.destroyAds(isChangingConfigurations(), adViews);
        }
        super.onDestroy();
    }

    /**
     * Null until getAdController runs; the lifecycle methods check for null rather than create it.
     */
    private AdController adController;
    /** The containers this screen has loaded ads into; their ads pause, resume and go with the screen. */
    protected final Map<String, ViewGroup> adViews = new HashMap<>();

    /** The screen's way to the ad code, made on first use (on the UI thread). */
    protected AdController getAdController() {
        if (adController == null) {
            adController = new AdManagerImpl(this);
        }
        return adController;
    }

    protected void registerAdView(ViewGroup container) {
        // Keyed by the container's identity hash in hex, so registering the same container again
        // replaces its entry.
        adViews.put(Integer.toHexString(System.identityHashCode(container)), container);
    }

    /** Loads a native ad into an ad frame's monetize view, when ads show. */
    public void attachMonetizeView(View monetizeView) {
        // Views that are not ViewGroups, and screens that hide ads, are ignored, so nothing is
        // registered then.
        if (!(monetizeView instanceof ViewGroup) || !shouldShowAds()) {
            return;
        }
        registerAdView((ViewGroup) monetizeView);
        // The container is registered before the ad loads, so the lifecycle methods reach it from
        // then on.
        getAdController().showNativeAd((ViewGroup) monetizeView, null);
    }

    public void openStoreUrl(String url) {
        // Same route as the non-market branch of openPromotionUrl.
        PackageUtils.openUrlOrFallback(this, url);
    }

    /**
     * Back: an interstitial if one may show (adTime shifts the least interval since the last one, as in
     * AdManager.showAdAt), then the screen closes.
     */
    public void handleBack(int adTime) {
        getAdController().loadAd(this, new AdEventListener() {
            @Override
            public void onAdStatus(AdItem adItem) {
                // finish runs only from onAdStatus, so the screen closes once the controller
                // reports a status.
                finish();
            }
        }, adTime);
    }
}
