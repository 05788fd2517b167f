package com.rendazo.slideshow.videomaker.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.rendazo.slideshow.videomaker.R;
import com.rendazo.slideshow.videomaker.tabview.PromoAppTabView;

/**
 * The promoted apps on a screen of their own (the main menu opens it when it has no drawer): a toolbar with back
 * over the vertical PromoAppTabView list.
 */
public class ActivityPromoApp extends SuperActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promo_app);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.label_promo_app);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_menu_arrow_back);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        LinearLayout promoContainer = findViewById(R.id.layout_promo_v);
        promoContainer.addView(new PromoAppTabView(this, false));
    }
}
