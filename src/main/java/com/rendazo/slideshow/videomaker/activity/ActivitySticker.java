/*
 * Hosts a sticker picker. onCreate builds an IndicatorStickerView opened at the "KEY_INDEX"
 * category, which is 0 when the intent or the extra is missing, and adds it to the content layout.
 * It then sets up the toolbar and the ad area. Back from either the toolbar icon or the system
 * reports RESULT_OK and finishes.
 */
package com.rendazo.slideshow.videomaker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.appsupport.madnetwork.widget.FrameAdLayout;

import com.rendazo.slideshow.videomaker.R;
import com.rendazo.slideshow.videomaker.tabview.IndicatorStickerView;

import unnamed.NativeAdBinder;

public class ActivitySticker extends SuperActivity {

    private final View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onBackPressed();
        }
    };

    @Override
    public void onBackPressed() {
        // Replaces the default back handling entirely, so leaving by back always gives the caller
        // RESULT_OK with no data.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bitmap_sticker);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.navigation_text_sticker);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_menu_arrow_back);
        }
        toolbar.setNavigationOnClickListener(backClickListener);
        int categoryIndex = 0;
        Intent intent = getIntent();
        if (intent != null) {
            categoryIndex = intent.getIntExtra("KEY_INDEX", 0);
        }
        ((LinearLayout) findViewById(R.id.content_view)).addView(new IndicatorStickerView(this, categoryIndex));
        // Ads are set up after the picker is added; the template is rendered and the monetize view
        // attached in either branch.
        FrameAdLayout adLayout = findViewById(R.id.parent_ad_view);
        if (shouldShowAds()) {
            adLayout.m();
        } else {
            adLayout.setDefaultShimmerTimeout();
        }
        NativeAdBinder.renderTemplate(this, adLayout.getTemplateView(), true);
        attachMonetizeView(adLayout.getMonetizeView());
    }
}
