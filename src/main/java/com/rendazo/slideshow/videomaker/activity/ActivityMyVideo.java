package com.rendazo.slideshow.videomaker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.rendazo.slideshow.videomaker.R;
import com.rendazo.slideshow.videomaker.tabview.MyVideoTabView;

/**
 * My videos: hosts MyVideoTabView, the list of saved videos. Opened from the main menu, or from
 * the "saved" notification with from_notify, when back starts the main menu first.
 */
public class ActivityMyVideo extends SuperActivity {
    private boolean fromNotify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_video);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.label_my_video);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_menu_arrow_back);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        fromNotify = getIntent() != null && getIntent().getBooleanExtra("from_notify", false);
        ((ViewGroup) findViewById(R.id.content_view)).addView(new MyVideoTabView(this));
    }

    @Override
    public void onBackPressed() {
        if (fromNotify) {
            startActivity(new Intent(this, ActivityMainMenu.class));
        }
        super.onBackPressed();
    }
}
