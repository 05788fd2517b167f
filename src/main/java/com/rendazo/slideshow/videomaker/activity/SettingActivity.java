/*
 * Settings screen with rows for about, more apps, privacy policy, update and rating, all served by
 * one onClick. The system back key and the toolbar arrow both end in handleBack, and the ad area
 * is set up the same way as on the other screens.
 */
package com.rendazo.slideshow.videomaker.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.appsupport.madnetwork.widget.FrameAdLayout;

import com.rendazo.slideshow.videomaker.R;

import unnamed.AdConstants;
import unnamed.NativeAdBinder;
import unnamed.PackageUtils2;

public class SettingActivity extends SuperActivity implements View.OnClickListener {

    /**
     * Sends the toolbar arrow through onBackPressed so it takes the same handleBack path as the
     * back key.
     */
    private final View.OnClickListener navigationListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            onBackPressed();
        }

    };

    @Override
    public void onBackPressed() {
        // Back does not call super; it is routed to handleBack with the negated BACK_AD_ADVANCE.
        handleBack(-AdConstants.BACK_AD_ADVANCE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_about:
                // A missing About activity is only logged.
                try {
                    startActivity(new Intent(SettingActivity.this, ActivityAbout.class));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_more_app:
                // Hands the publisher name from resources to PackageUtils2.startWithPrefixedUri.
                PackageUtils2.startWithPrefixedUri(this, getString(R.string.AP_PUBLISHER_NAME));
                break;
            case R.id.ll_privacy:
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(getString(R.string.AP_PRIVACY_URL)));
                    // NEW_TASK together with CLEAR_TASK opens the privacy page in a fresh task;
                    // any failure, such as no app able to handle the URL, is only logged.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                break;
            // Update and rate share one action: both open the link for this app's own package.
            case R.id.ll_update:
            case R.id.ll_vote_app:
                PackageUtils2.openPackageLink(SettingActivity.this, "com.rendazo.slideshow.videomaker");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.navigation_text_setting);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_menu_arrow_back);
        }
        toolbar.setNavigationOnClickListener(navigationListener);
        // Every row uses the same handler; ids outside the switch are ignored.
        findViewById(R.id.ll_vote_app).setOnClickListener(this::onClick);
        findViewById(R.id.ll_more_app).setOnClickListener(this::onClick);
        findViewById(R.id.ll_privacy).setOnClickListener(this::onClick);
        findViewById(R.id.ll_about).setOnClickListener(this::onClick);
        findViewById(R.id.ll_update).setOnClickListener(this::onClick);

        FrameAdLayout adLayout = findViewById(R.id.parent_ad_view);
        // Ads show only when shouldShowAds allows it; the template and monetize view are bound in
        // both cases.
        if (shouldShowAds()) {
            adLayout.showAd();
        } else {
            adLayout.setDefaultShimmerTimeout();
        }
        NativeAdBinder.renderTemplate(this, adLayout.getTemplateView(), true);
        attachMonetizeView(adLayout.getMonetizeView());
    }
}
