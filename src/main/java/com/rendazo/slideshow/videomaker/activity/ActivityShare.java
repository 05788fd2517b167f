/*
 * Shows a finished video so it can be shared. onCreate reads the "path" and "clear_task" extras
 * and closes at once when the path is empty or no file exists there. Otherwise it loads a
 * thumbnail, prints the location, and wires the share buttons, the promo card and the ad area.
 * Every tap lands in onClick, which dispatches by view id to playback, a SocialShare call or the
 * promo app. The clearTask flag read in onCreate is checked again by onBackPressed and by the home
 * menu item, and both start ActivityMainMenu before this screen closes.
 */
package com.rendazo.slideshow.videomaker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.appsupport.madnetwork.widget.FrameAdLayout;

import com.rendazo.slideshow.videomaker.R;
import com.rendazo.slideshow.videomaker.glide.GlideOptions;
import com.rendazo.slideshow.videomaker.glide.ImageLoader;
import com.rendazo.slideshow.videomaker.widget.ViewClickBinder;

import java.io.File;

import unnamed.AdConfig;
import unnamed.NativeAdBinder;
import unnamed.PackageUtils;
import unnamed.SocialShare;

public class ActivityShare extends SuperActivity implements View.OnClickListener {

    /**
     * Raw "path" extra; onCreate finishes before any view is set up unless this is non-empty.
     */
    private String path;
    /**
     * Built from path in onCreate only after the existence check passes, so the play and share
     * handlers wired later always receive this file.
     */
    private File videoFile;
    /**
     * True only when the launching intent carried clear_task set to true; it stays false when the
     * intent or the extra is missing.
     */
    private boolean clearTask;
    private ImageView thumbView;
    private ImageView playView;
    private View videoLayout;
    private View bottomLayout;
    /**
     * Card that holds the promo entry; updatePromoVisibility decides whether it shows.
     */
    private View promoCardView;

    private final android.view.View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onBackPressed();
        }
    };

    /**
     * Opens the promoted package named in the cached AdConfig: it launches the package when it is
     * installed and otherwise opens its store page. Nothing happens when there is no config or the
     * package name is empty. Any exception, such as a failed launch, is swallowed so a tap on the
     * promo views cannot crash the screen.
     */
    private void openPromoApp() {
        try {
            AdConfig pickApp = ActivityMainMenu.loadCachedHomeData(ActivityShare.this);
            if (pickApp != null && !TextUtils.isEmpty(pickApp.getPromoPackage())) {
                if (PackageUtils.isPackageInstalled(ActivityShare.this, pickApp.getPromoPackage())) {
                    PackageUtils.openLaunchIntent(ActivityShare.this, pickApp.getPromoPackage());
                } else {
                    PackageUtils.openMarketApp(ActivityShare.this, pickApp.getPromoPackage());
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * With no cached config or no card view, the card keeps the visibility the layout gave it. An
     * empty promo package hides it. Otherwise the card shows when the package is installed, or
     * when the config enables a fallback, in which case a tap reaches the store page through
     * openPromoApp. When neither holds, the card is hidden.
     */
    private void updatePromoVisibility() {
        try {
            AdConfig pickApp = ActivityMainMenu.loadCachedHomeData(ActivityShare.this);
            if (pickApp == null || promoCardView == null) {
                return;
            }
            if (TextUtils.isEmpty(pickApp.getPromoPackage())) {
                promoCardView.setVisibility(View.GONE);
                return;
            }
            if (PackageUtils.isPackageInstalled(ActivityShare.this, pickApp.getPromoPackage()) || pickApp.isFallbackEnabled()) {
                promoCardView.setVisibility(View.VISIBLE);
            } else {
                promoCardView.setVisibility(View.GONE);
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onBackPressed() {
        // When the screen was opened with clear_task, the main menu is started first, and then the
        // default back handling finishes this activity.
        if (clearTask) {
            startActivity(new Intent(this, ActivityMainMenu.class));
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_promo_video:
            case R.id.promo_video_image:
            case R.id.promo_video_title:
                openPromoApp();
                return;
            case R.id.img_play:
            case R.id.img_thumb:
                // Views only exist once onCreate has passed its path and file checks. The player
                // receives the file path under the same "path" key this screen reads.
                if (!TextUtils.isEmpty(path)) {
                    startActivity(new Intent(ActivityShare.this, PlayVideoActivity.class).putExtra("path", videoFile.getPath()));
                }
                return;
            case R.id.ll_facebook:
                SocialShare.shareToFacebook(ActivityShare.this, videoFile);
                return;
            case R.id.ll_instagram:
                SocialShare.shareToInstagram(ActivityShare.this, videoFile);
                return;
            case R.id.ll_messenger:
                SocialShare.shareToMessenger(ActivityShare.this, videoFile);
                return;
            case R.id.ll_more:
                SocialShare.shareWithPackage(ActivityShare.this, null, videoFile);
                return;
            case R.id.ll_twitter:
                SocialShare.shareToTwitter(ActivityShare.this, videoFile);
                return;
            case R.id.ll_viber:
                SocialShare.shareToViber(ActivityShare.this, videoFile);
                return;
            case R.id.ll_wechat:
                SocialShare.shareToWechat(ActivityShare.this, videoFile);
                return;
            case R.id.ll_whatsapp:
                SocialShare.shareToWhatsapp(ActivityShare.this, videoFile);
                return;
            case R.id.ll_zalo:
                SocialShare.shareToZalo(ActivityShare.this, videoFile);
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A null intent gives a null path, which is handled like a missing extra and leads to
        // finish below.
        path = intent != null ? intent.getStringExtra("path") : null;
        clearTask = intent != null && intent.getBooleanExtra("clear_task", false);
        // Finishing before setContentView means no view lookup or listener below runs for a bad
        // path, so every handler can rely on path and videoFile being set.
        if (TextUtils.isEmpty(path)) {
            finish();
            return;
        }
        videoFile = new File(path);
        // A path that points to nothing, for example a deleted export, also closes the screen
        // without showing it.
        if (!videoFile.exists()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_share);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.navigation_text_share);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_menu_arrow_back);
        }
        // The toolbar navigation icon goes through onBackPressed, so it also honours clearTask.
        toolbar.setNavigationOnClickListener(backClickListener);
        thumbView = findViewById(R.id.img_thumb);
        bottomLayout = findViewById(R.id.bottom_layout);
        videoLayout = findViewById(R.id.video_layout);
        playView = findViewById(R.id.img_play);
        thumbView.setOnClickListener(this);
        playView.setOnClickListener(this);
        TextView locationView = findViewById(R.id.tv_location);
        // If formatting label_path with the path throws, the bare path is shown instead.
        try {
            locationView.setText(getString(R.string.label_path, path));
        } catch (Exception ignored) {
            locationView.setText(path);
        }
        if (!TextUtils.isEmpty(path)) {
            ImageLoader.with(this).asDrawable().apply(GlideOptions.defaultOptions()).load(path).transition(GlideOptions.defaultTransition()).into(thumbView);
        }
        View wechatView = findViewById(R.id.ll_wechat);
        View zaloView = findViewById(R.id.ll_zalo);
        // Share rows are bound through ViewClickBinder, while the promo views below get plain
        // listeners; both routes end in onClick.
        ViewClickBinder.bind(findViewById(R.id.ll_facebook), this);
        ViewClickBinder.bind(findViewById(R.id.ll_twitter), this);
        ViewClickBinder.bind(findViewById(R.id.ll_instagram), this);
        ViewClickBinder.bind(findViewById(R.id.ll_messenger), this);
        ViewClickBinder.bind(wechatView, this);
        ViewClickBinder.bind(zaloView, this);
        ViewClickBinder.bind(findViewById(R.id.ll_viber), this);
        ViewClickBinder.bind(findViewById(R.id.ll_whatsapp), this);
        ViewClickBinder.bind(findViewById(R.id.ll_more), this);
        findViewById(R.id.btn_promo_video).setOnClickListener(this);
        findViewById(R.id.promo_video_image).setOnClickListener(this);
        findViewById(R.id.promo_video_title).setOnClickListener(this);
        // Looked up before updatePromoVisibility runs, because that method returns early while
        // this field is null.
        promoCardView = findViewById(R.id.card_view_promo_video);
        updatePromoVisibility();
        // Exactly one of the two rows ends up visible: the ll_zalo row when the checked package is
        // installed, otherwise the ll_wechat row.
        if (PackageUtils.isPackageInstalled(ActivityShare.this, "com.zing.zalo")) {
            zaloView.setVisibility(View.VISIBLE);
            wechatView.setVisibility(View.GONE);
        } else {
            zaloView.setVisibility(View.GONE);
            wechatView.setVisibility(View.VISIBLE);
        }
        FrameAdLayout adLayout = findViewById(R.id.parent_ad_view);
        // Whichever branch runs, the native template is rendered and the monetize view is attached
        // afterwards.
        if (shouldShowAds()) {
            adLayout.m();
        } else {
            adLayout.setDefaultShimmerTimeout();
        }
        NativeAdBinder.renderTemplate(this, adLayout.getTemplateView(), true);
        attachMonetizeView(adLayout.getMonetizeView());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        // A tap on the action view does what onOptionsItemSelected does for the home item.
        final MenuItem homeItem = menu.findItem(R.id.menu_action_home);
        homeItem.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOptionsItemSelected(homeItem);
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Unlike back, the home item also reports RESULT_OK to the caller before finishing. super
        // is still called for every item.
        if (item.getItemId() == R.id.menu_action_home) {
            if (clearTask) {
                startActivity(new Intent(this, ActivityMainMenu.class));
            }
            setResult(RESULT_OK);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
