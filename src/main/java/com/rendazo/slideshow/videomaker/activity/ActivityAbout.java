package com.rendazo.slideshow.videomaker.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.rendazo.slideshow.videomaker.R;

import unnamed.PackageUtils;

/** The app's name and its version (versionName(versionCode)). */
public class ActivityAbout extends SuperActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        TextView version = findViewById(R.id.about_version);
        version.setText(PackageUtils.getAppVersion(this, ""));
    }
}
