package com.rendazo.slideshow.videomaker.activity;

public class ActivityAbout extends SuperActivity {
}
