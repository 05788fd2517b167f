/*
 * Main menu of the slideshow app, which also drives remote configuration, update prompts,
 * promotions and the exit flow. fetchHomeData loads a config from a cached file or the network and
 * keeps the first entry in a static field. onLoadConfig and onCheckUpdate then read that field to
 * set the base URL, open a forced-update screen, set item limits and perhaps show an install
 * promo. Tapping video maker or my video records the view id and asks for storage permission;
 * onPermissionResult uses that id to go on. Back press runs a fixed order: a back promo, closing
 * the drawer, a rate dialog that shows a native ad, and finally showRateOrExit.
 */
package com.rendazo.slideshow.videomaker.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.WeakAlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.appsupport.madnetwork.widget.FrameAdLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import com.rendazo.slideshow.videomaker.R;
import com.rendazo.slideshow.videomaker.glide.ImageLoader;
import com.rendazo.slideshow.videomaker.glide.ImageOptions;
import com.rendazo.slideshow.videomaker.tabview.PromoAppTabView;
import com.rendazo.slideshow.videomaker.widget.ViewClickBinder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.AdConfig;
import unnamed.AdConfigParser;
import unnamed.AdEventListener;
import unnamed.AdFormat;
import unnamed.AdItem;
import unnamed.AdLoadTracker;
import unnamed.AdPreferences;
import unnamed.AppPrefs;
import unnamed.AppUpdateInfo;
import unnamed.CachePrefs;
import unnamed.ConfigStorage;
import unnamed.Constants;
import unnamed.EnabledItem;
import unnamed.ActivityUtils;
import unnamed.NativeAdBinder;
import unnamed.NetworkFilter;
import unnamed.SafeStrings;
import unnamed.PackageUtils;
import unnamed.PackageUtils2;
import unnamed.PromoAd;
import unnamed.ToastUtils;
import unnamed.UrlBuilder;

public class ActivityMainMenu extends ActivityPermission implements View.OnClickListener, Animation.AnimationListener {

    /**
     * Opened by the ad image button and closed by the toolbar navigation click; onBackPressed also
     * closes it when it is open.
     */
    protected DrawerLayout drawerLayout;
    private Animation shakeAnimation;
    private ImageView adsImageView;
    protected LinearLayout promoContainer;
    /**
     * Number of shake repeats since the last pause, counted in onAnimationRepeat and reset there
     * once the limit is passed.
     */
    private int animationRepeatCount;
    /**
     * Last clicked view id, kept because the permission result arrives later and must know which
     * screen was asked for.
     */
    private int clickedViewId;
    private View updateAppView;
    /**
     * Static, so the first non-null config is shared by every instance in the process, and later
     * calls to fetchHomeData return it without reading the file or network again.
     */
    private static AdConfig homeData;
    private WeakAlertDialog rateDialog;
    private Handler handler;
    /**
     * Last native ad object delivered to adListener, reused so a later rate dialog can show it
     * without loading again.
     */
    private Object adData;
    /**
     * Set while a load started from showRateDialog is in flight, so a second rate dialog does not
     * start another load.
     */
    private boolean adLoading;
    private long lastRateDialogTime;
    /**
     * Counts ad load results, both success and failure; canShowAdDialog compares it with a stored
     * maximum.
     */
    private int adDialogShowCount;
    /**
     * Runs through handler 10 s after onCreate and again after each pause; exceptions from
     * starting the animation are swallowed so a view problem cannot crash the menu.
     */
    private Runnable shakeRunnable = new Runnable() {
        @Override
        public void run() {
            if (adsImageView == null || shakeAnimation == null) {
                return;
            }

            try {
                adsImageView.startAnimation(shakeAnimation);
            } catch (Throwable ex) {
                // ignore
            }
        }
    };

    /**
     * When no cached entry is found and the network also yields nothing, homeData stays null, so
     * the next call tries the file and the network again. Example: a file saved 5000 ms ago with a
     * TTL of 10000 is read from disk; one saved 15000 ms ago is fetched again. The JSON is saved
     * only when it parsed to at least one entry, so a failed fetch never overwrites a good file.
     */
    public static AdConfig fetchHomeData(Context context) {
        if (homeData != null) {
            return homeData;
        }

        final long cacheTime = ConfigStorage.getCacheLastModified(context, "home.json");
        long cacheTtl = CachePrefs.getCacheTtl(context, 10000L);

        AdConfigParser parser = new AdConfigParser();
        List<AdConfig> adConfigs;
        // use the cached config while it is still fresh, otherwise fetch it again
        if (cacheTime <= 0 || System.currentTimeMillis() - cacheTime >= cacheTtl) {
            JSONObject jsonObject = ConfigStorage.fetchJson(UrlBuilder.buildUrl(context, 1001));
            adConfigs = parser.parseAdConfig(jsonObject);
            if (adConfigs.isEmpty()) {
                // A stale file is still used as a fallback when the fresh fetch gives no entries.
                adConfigs = parser.loadAdConfig(context, "home.json");
            } else if (jsonObject != null) {
                parser.saveAdConfig(context, jsonObject, "home.json");
            }
        } else {
            adConfigs = parser.loadAdConfig(context, "home.json");
            if (adConfigs.isEmpty()) {
                JSONObject jsonObject = ConfigStorage.fetchJson(UrlBuilder.buildUrl(context, 1001));
                adConfigs = parser.parseAdConfig(jsonObject);
                if (!adConfigs.isEmpty() && jsonObject != null) {
                    parser.saveAdConfig(context, jsonObject, "home.json");
                }
            }
        }

        homeData = adConfigs.isEmpty() ? null : adConfigs.get(0);
        return homeData;
    }

    /**
     * Reads only the saved file: no network, and the static homeData is neither read nor set.
     */
    public static AdConfig loadCachedHomeData(Context context) {
        AdConfigParser parser = new AdConfigParser();
        List<AdConfig> adConfigs = parser.loadAdConfig(context, "home.json");
        return adConfigs.isEmpty() ? null : adConfigs.get(0);
    }

    @Override
    protected void onLoadConfig() {
        super.onLoadConfig();
        fetchHomeData(this);
        // With no config or an empty base URL, the stored BASE_URL is left as it was.
        if (homeData == null || TextUtils.isEmpty(homeData.getBaseUrl())) {
            return;
        }

        AppPrefs.setString(this, "BASE_URL", homeData.getBaseUrl());
        UrlBuilder.loadBaseUrl(this);
    }

    @Override
    protected void onCheckUpdate() {
        super.onCheckUpdate();
        // Null here when fetchHomeData found nothing, so no limits, splash index or promo are
        // applied on this pass.
        if (homeData == null) {
            return;
        }

        AppUpdateInfo appUpdateInfo = homeData.getAppUpdateInfo();
        // The update view is shown only when the title, message and URL are all non-empty and the
        // config's minimum version passes the comparison with 9.
        if (appUpdateInfo != null && appUpdateInfo.getMinVersion() > 9
                && !TextUtils.isEmpty(appUpdateInfo.getTitle()) && !TextUtils.isEmpty(appUpdateInfo.getMessage())
                && !TextUtils.isEmpty(appUpdateInfo.getUrl())) {
            if (updateAppView != null) {
                // Premium users get the update view hidden only when the config marks it hidden
                // for premium.
                if (appUpdateInfo.isHiddenForPremium() && AdPreferences.isPremium(this)) {
                    updateAppView.setVisibility(View.GONE);
                } else {
                    updateAppView.setVisibility(View.VISIBLE);
                }
            }

            // The request TTL is saved before the force check, so it is stored whether or not the
            // force screen opens.
            CachePrefs.setCacheTtl(this, appUpdateInfo.getRequestTtl());
            // A forced update needs the force flag and a package name, and the package must either
            // be missing from the device or be this app's own package.
            boolean isCanForceUpdate = appUpdateInfo.isForceUpdate() && !TextUtils.isEmpty(appUpdateInfo.getPackageName())
                    && (!PackageUtils.isPackageInstalled(this, appUpdateInfo.getPackageName())
                    || SafeStrings.isEqualNullSafe(appUpdateInfo.getPackageName(), getPackageName()));
            if (isCanForceUpdate) {
                startActivity(new Intent(this, ActivityForceUpdate.class)
                        .putExtra("KEY_TEXT", appUpdateInfo.getMessage())
                        .putExtra("KEY_URL", appUpdateInfo.getUrl()));
                // The early return means the item limits, the splash ad index and the install
                // promo are not applied on a pass that opens the forced-update screen.
                return;
            }
        }

        // Config values at or below the lower bounds are replaced: a maximum of 15 becomes 100
        // while 50 is kept, and a minimum of 0 becomes 10.
        Constants.maxItems = homeData.getMaxItems() <= 20 ? 100 : homeData.getMaxItems();
        Constants.minItems = homeData.getMinItems() <= 0 ? 10 : homeData.getMinItems();
        CachePrefs.setSplashAdIndex(this, homeData.getSplashAdIndex());

        PromoAd promoAd = homeData.getPromoAd();
        if (promoAd == null) {
            return;
        }

        // The promo is skipped when its app is already installed.
        if (PackageUtils.isPackageInstalled(getApplicationContext(), promoAd.getPackageName())) {
            return;
        }

        long lastShow = CachePrefs.getPromoLastShown(getApplicationContext(), 10000L);
        // Zero or negative intervals fall back to 1800000 ms, which is 30 minutes.
        int intervalMs = homeData.getPromoIntervalMs() <= 0 ? 1800000 : homeData.getPromoIntervalMs();
        // Nothing is shown when the stored time is zero or negative, or when less than the
        // interval has passed since it. Example: shown 10 minutes ago with the default interval,
        // it waits; shown 40 minutes ago, it shows.
        if (lastShow <= 0 || (System.currentTimeMillis() - lastShow) < intervalMs) {
            return;
        }

        // The time is stored before the dialog opens, so the next interval counts from this
        // attempt even if the dialog is not displayed.
        CachePrefs.setPromoLastShown(getApplicationContext(), System.currentTimeMillis());
        showInstallPromoDialog(promoAd);
    }

    /**
     * Max defaults to 3 when not stored. Example: after three ad callbacks, back press skips the
     * rate dialog and goes straight to showRateOrExit.
     */
    private boolean canShowAdDialog() {
        int maxShow = AppPrefs.getInt(this, "AD_DIALOG_MAX_SHOW", 3);
        return adDialogShowCount < maxShow;
    }

    /**
     * Later dismisses the rate dialog and finishes the menu; Rate opens the market page and leaves
     * the dialog open.
     */
    private void onRateDialogAction(View v) {
        switch (v.getId()) {
            case R.id.btn_later:
                WeakAlertDialog.dismiss(rateDialog);
                finish();
                break;

            case R.id.btn_rate:
                PackageUtils.openMarketApp(this, "com.rendazo.slideshow.videomaker");
                break;
        }
    }

    /**
     * Back-press promo: the dialog cannot be cancelled, so only its buttons close it. Exit
     * dismisses it and finishes the activity, while the install button, cover, icon and title open
     * the promotion and leave the dialog up.
     */
    private void showPromoDialog(final PromoAd promo) {
        if (promo == null) {
            return;
        }

        TextView title = (TextView) getLayoutInflater().inflate(R.layout.layout_promo_title, null);
        View content = getLayoutInflater().inflate(R.layout.layout_promo_content, null);
        ImageView icon = content.findViewById(R.id.promo_icon);
        TextView titleText = content.findViewById(R.id.promo_title);
        TextView publisher = content.findViewById(R.id.promo_puslisher);
        ImageView cover = content.findViewById(R.id.promo_cover);
        TextView body = content.findViewById(R.id.promo_body);
        TextView exit = content.findViewById(R.id.promo_button_exit);
        TextView ok = content.findViewById(R.id.promo_button_install);
        exit.setText(R.string.dialog_button_exit);
        ok.setText(R.string.dialog_button_ok);
        titleText.setText(formatText(promo.getTitle()));
        publisher.setText(promo.getPublisher());
        body.setText(formatText(promo.getBody()));
        ImageLoader.with(this).asDrawable().load(promo.getIconUrl()).apply(ImageOptions.defaultOptions()).into(icon);
        ImageLoader.with(this).asDrawable().load(promo.getCoverUrl()).apply(ImageOptions.defaultOptions()).into(cover);

        final AlertDialog dialog = new AlertDialog.Builder(this).setCustomTitle(title).setView(content).setCancelable(false).create();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.promo_button_exit:
                        dialog.dismiss();
                        finish();
                        break;

                    case R.id.promo_button_install:
                    case R.id.promo_cover:
                    case R.id.promo_icon:
                    case R.id.promo_title:
                        openPromotion(promo);
                        break;
                }
            }
        };

        icon.setOnClickListener(listener);
        titleText.setOnClickListener(listener);
        cover.setOnClickListener(listener);
        exit.setOnClickListener(listener);
        ok.setOnClickListener(listener);
        // Show is skipped while the activity is finishing or this dialog already shows.
        if (!isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Same layout as showPromoDialog, but its left button only dismisses the dialog and does not
     * finish the activity. It returns early when the promo is null, when the activity is unusable,
     * or when the promoted app is already installed.
     */
    private void showInstallPromoDialog(final PromoAd promo) {
        if (promo == null || ActivityUtils.isActivityUnusable(this) || PackageUtils.isPackageInstalled(this, promo.getPackageName())) {
            return;
        }

        TextView title = (TextView) getLayoutInflater().inflate(R.layout.layout_promo_title, null);
        View content = getLayoutInflater().inflate(R.layout.layout_promo_content, null);
        ImageView icon = content.findViewById(R.id.promo_icon);
        TextView titleText = content.findViewById(R.id.promo_title);
        TextView publisher = content.findViewById(R.id.promo_puslisher);
        ImageView cover = content.findViewById(R.id.promo_cover);
        TextView body = content.findViewById(R.id.promo_body);
        TextView exit = content.findViewById(R.id.promo_button_exit);
        TextView ok = content.findViewById(R.id.promo_button_install);
        exit.setText(R.string.dialog_button_later);
        ok.setText(R.string.label_install_app);
        ok.setAllCaps(true);
        titleText.setText(formatText(promo.getTitle()));
        publisher.setText(promo.getPublisher());
        body.setText(formatText(promo.getBody()));
        ImageLoader.with(this).asDrawable().load(promo.getIconUrl()).apply(ImageOptions.defaultOptions()).into(icon);
        ImageLoader.with(this).asDrawable().load(promo.getCoverUrl()).apply(ImageOptions.defaultOptions()).into(cover);

        final AlertDialog dialog = new AlertDialog.Builder(this).setCustomTitle(title).setView(content).setCancelable(false).create();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.promo_button_exit:
                        dialog.dismiss();
                        break;

                    case R.id.promo_button_install:
                    case R.id.promo_cover:
                    case R.id.promo_icon:
                    case R.id.promo_title:
                        openPromotion(promo);
                        break;
                }
            }
        };

        icon.setOnClickListener(listener);
        titleText.setOnClickListener(listener);
        cover.setOnClickListener(listener);
        exit.setOnClickListener(listener);
        ok.setOnClickListener(listener);
        if (!isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Later is given a null listener, so it only closes the dialog. The update button reads the
     * URL from homeData again when tapped.
     */
    private void showUpdateDialog() {
        if (homeData == null || homeData.getAppUpdateInfo() == null) {
            return;
        }

        AlertDialog alertDialog = new AlertDialog.Builder(this).setCancelable(false)
                .setTitle(formatText(homeData.getAppUpdateInfo().getTitle()))
                .setMessage(formatText(homeData.getAppUpdateInfo().getMessage()))
                .setNegativeButton(R.string.dialog_button_later, null)
                .setPositiveButton(R.string.navigation_text_update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PackageUtils2.openUriOrFallback(getApplicationContext(), homeData.getAppUpdateInfo().getUrl());
                    }
                }).create();
        setButtonTextColor(alertDialog, 0x44000000);
        alertDialog.show();
    }

    /**
     * The ad goes into the dialog's frame in one of two ways. A native ad cached from an earlier
     * load is replayed at once through adListener; otherwise a new load starts, but only when no
     * other load is in flight. adListener.setLayout must run before either path, because the
     * callbacks draw into that stored layout.
     */
    private void showRateDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.layout_rate_back, null);
        rateDialog = new WeakAlertDialog.Builder(this).setView(dialogView).create();

        View.OnClickListener listener = v -> ActivityMainMenu.this.onRateDialogAction(v);
        dialogView.findViewById(R.id.btn_later).setOnClickListener(listener);
        dialogView.findViewById(R.id.btn_rate).setOnClickListener(listener);
        rateDialog.show();
        lastRateDialogTime = System.currentTimeMillis();
        final FrameAdLayout frame = dialogView.findViewById(R.id.parent_ad_view);
        NativeAdBinder.renderTemplate(this, frame.getTemplateView(), true);
        if (adData != null) {
            adListener.setLayout(frame);
            adListener.onAdLoaded(AdItem.DEFAULT, frame.getMonetizeView(), adData);
        } else if (!adLoading) {
            adLoading = true;
            adListener.setLayout(frame);
            loadAdWithListener(frame.getMonetizeView(), new EnabledItem(), adListener);
        }
    }

    /**
     * Both callbacks return early once the activity is unusable, and both increment
     * adDialogShowCount, so failed loads also count toward the rate dialog cap.
     */
    private final PromoAdListener adListener = new PromoAdListener() {
        @Override
        public void onAdFailed(AdItem item, ViewGroup adView, String error) {
            if (ActivityUtils.isActivityUnusable(ActivityMainMenu.this)) {
                return;
            }

            adLoading = false;
            adDialogShowCount++;
            // A failed ad closes the rate dialog and goes on to showRateOrExit, so the user is not
            // left looking at an empty ad area.
            WeakAlertDialog.dismiss(rateDialog);
            showRateOrExit();
        }

        @Override
        public void onAdLoaded(AdItem item, ViewGroup adView, Object nativeAd) {
            if (ActivityUtils.isActivityUnusable(ActivityMainMenu.this)) {
                return;
            }

            adLoading = false;
            adDialogShowCount++;
            // Keeping the newest native ad lets the next rate dialog replay it without loading.
            if (adData != nativeAd) {
                adData = nativeAd;
            }

            try {
                // The ad is drawn only while the rate dialog is still on screen; exceptions from
                // drawing are swallowed.
                if (rateDialog != null && rateDialog.isShowing()) {
                    attachAdLayout(layout);
                    NetworkFilter.showAd(ActivityMainMenu.this, layout, AdFormat.NATIVE_LARGE, null, nativeAd);
                }
            } catch (Throwable t) {
                // ignore
            }
        }
    };

    private void showSaveProgress() {
        ToastUtils.showToast(this, getString(R.string.dialog_message_process_save_video) + " " + getString(R.string.dialog_message_wait));
    }

    private void testActivity() {
        ArrayList<String> paths = new ArrayList<>();
        for (int index = 1; index < 10; index++) {
            paths.add("/storage/emulated/0/1DEP/a (" + index + ").jpg");
        }

        Intent intent = new Intent(this, VideoMakerActivity.class);
        intent.putStringArrayListExtra("KEY_DATA_RESULT", paths);
        startActivity(intent);
    }

    /**
     * Ad tracker that remembers the FrameAdLayout to draw into; it is reset through setLayout
     * before each load or replay.
     */
    protected static class PromoAdListener extends AdLoadTracker {
        FrameAdLayout layout;

        PromoAdListener() {
        }

        void setLayout(FrameAdLayout layout) {
            this.layout = layout;
        }
    }

    @Override
    protected void onPermissionResult(boolean hasPermission) {
        if (!hasPermission) {
            return;
        }

        // The branch depends on clickedViewId from onClick, because this callback gets only the
        // permission outcome.
        switch (clickedViewId) {
            case R.id.ll_video_maker: {
                // While a merge is running, a toast is shown and SaveVideoActivity opens with
                // from_notify instead of starting a new project.
                if (VideoMakerService.isMerging()) {
                    showSaveProgress();
                    startActivity(new Intent(this, SaveVideoActivity.class).putExtra("from_notify", true));
                    return;
                }

                // The image picker opens from the interstitial callback; its result comes back to
                // onActivityResult under VIDEO_MAKER_REQUEST_CODE.
                showInterstitial(new AdEventListener() {
                    @Override
                    public void onAdStatus(AdItem item) {
                        startActivityForResult(new Intent(ActivityMainMenu.this, ActivityPickImage.class), VIDEO_MAKER_REQUEST_CODE);
                    }
                });
                break;
            }

            case R.id.ll_my_video: {
                showInterstitialAd(new AdEventListener() {
                    @Override
                    public void onAdStatus(AdItem item) {
                        startActivity(new Intent(ActivityMainMenu.this, ActivityMyVideo.class));
                    }
                }, canShowInterstitial(200, 2));
                break;
            }
        }
    }

    private static final int VIDEO_MAKER_REQUEST_CODE = 1001;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }

        List<String> list = new ArrayList<>();
        switch (requestCode) {
            case VIDEO_MAKER_REQUEST_CODE:
                if (data != null) {
                    list = data.getStringArrayListExtra("KEY_DATA_RESULT");
                    // Only a non-empty list of selected paths opens VideoMakerActivity, passed on
                    // under the same extra key.
                    if (list != null && !list.isEmpty()) {
                        startActivity(new Intent(this, VideoMakerActivity.class).putStringArrayListExtra("KEY_DATA_RESULT", (ArrayList<String>) list));
                    }
                }
                break;
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        try {
            // The post-increment lets the first 40 repeats through. On the repeat where the count
            // was already 40, the counter resets, the shake stops and a new run is scheduled 10 s
            // later. Removing callbacks first keeps only one run queued.
            if (animationRepeatCount++ < 40 || adsImageView == null) {
                return;
            }

            animationRepeatCount = 0;
            adsImageView.clearAnimation();
            handler.removeCallbacks(shakeRunnable);
            handler.postDelayed(shakeRunnable, 10000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainmenu);
        findViewById(R.id.ll_video_maker).setOnClickListener(this);
        findViewById(R.id.ll_my_video).setOnClickListener(this);
        findViewById(R.id.ll_more_apps).setOnClickListener(this);
        ImageView imgTitle = findViewById(R.id.img_logo_home);
        // Arguments 400 and 35 go to scaleViewToWidth as they stand.
        scaleViewToWidth(imgTitle, 400, 35);
        updateAppView = findViewById(R.id.ll_update_app);
        updateAppView.setOnClickListener(this);
        ViewClickBinder.bind(findViewById(R.id.ll_share_app), this);
        ViewClickBinder.bind(findViewById(R.id.ll_rate_app), this);
        ViewClickBinder.bind(findViewById(R.id.ll_setting_app), this);
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
        shakeAnimation.setAnimationListener(this);
        adsImageView = findViewById(R.id.ll_image_ads);
        adsImageView.setOnClickListener(this);
        handler = new Handler();
        // First shake starts 10 s after creation.
        handler.postDelayed(shakeRunnable, 10000);

        try {
            TextView shareTitle = findViewById(R.id.ll_text_share);
            TextView rateTitle = findViewById(R.id.ll_text_rate);
            // If the font asset cannot be loaded, the two labels keep their default typeface.
            Typeface face = Typeface.createFromAsset(getResources().getAssets(), "fonts/gothic.TTF");
            shareTitle.setTypeface(face);
            rateTitle.setTypeface(face);
        } catch (Exception ignored) {

        }

        promoContainer = findViewById(R.id.layout_promo_v);
        drawerLayout = findViewById(R.id.drawer_layout);
        // Created without a toolbar; the toolbar's navigation click is set below and only closes
        // the drawers.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, null, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        Toolbar toolBar = findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(R.string.label_promo_app);
            ab.setHomeAsUpIndicator(R.drawable.ic_menu_arrow_back);
        }

        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawers();
            }
        });

        promoContainer.addView(new PromoAppTabView(this, false));
        FrameAdLayout frame = findViewById(R.id.layout_ad_main);
        NativeAdBinder.renderTemplate(this, frame.getTemplateView(), true);
        // Main-screen native ad frame: the template is drawn first and its monetize view is
        // registered before setupAds runs.
        attachMonetizeView(frame.getMonetizeView());
        setupAds();
    }

    @Override
    public void onBackPressed() {
        // The back promo comes first and shows on every back press for as long as its app is not
        // installed. Only after it come the drawer, the rate dialog while under the cap, and
        // showRateOrExit.
        if (homeData != null && homeData.getBackPromoAd() != null && !PackageUtils.isPackageInstalled(this, homeData.getBackPromoAd().getPackageName())) {
            showPromoDialog(homeData.getBackPromoAd());
            return;
        }

        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
            return;
        }

        if (canShowAdDialog()) {
            showRateDialog();
            return;
        }

        showRateOrExit();
    }

    @Override
    public void onClick(View v) {
        // Stored before the switch so onPermissionResult can see which item asked for storage
        // access.
        clickedViewId = v.getId();

        switch (clickedViewId) {
            case R.id.ll_video_maker:
            case R.id.ll_my_video: {
                checkStoragePermission();
                break;
            }

            case R.id.ll_image_ads: {
                // Opens the drawer because drawerLayout is set in onCreate; starting
                // ActivityPromoApp happens only when it is null.
                if (drawerLayout != null) {
                    drawerLayout.openDrawer(Gravity.START);
                } else {
                    startActivity(new Intent(this, ActivityPromoApp.class));
                }
                break;
            }

            case R.id.ll_more_apps: {
                PackageUtils.openDeveloperPage(this, "RendaZoInc");
                break;
            }

            case R.id.ll_update_app: {
                showUpdateDialog();
                break;
            }

            case R.id.ll_setting_app:
                startActivity(new Intent(this, SettingActivity.class));
                break;

            case R.id.ll_rate_app: {
                PackageUtils.openMarketApp(this, getPackageName());
                break;
            }

            case R.id.ll_share_app: {
                // Shares the store URL for this package through a chooser; any failure to start it
                // is ignored.
                try {
                    String shareSubject = "Share";
                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, PackageUtils.toPlayStoreUrl(getPackageName()));
                    startActivity(Intent.createChooser(intent, shareSubject));
                } catch (Exception ignored) {

                }
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Image caches are released here as well as the Glide memory cache.
        ImageOptions.releaseCache();
        com.bumptech.glide.Glide.get(this).clearMemory();
        // A pending shake is removed and the running one stopped before the animation is dropped.
        handler.removeCallbacks(shakeRunnable);
        adsImageView.clearAnimation();
        shakeAnimation = null;
        // Ads are released before super.onDestroy.
        releaseAds();
        super.onDestroy();
    }
}
