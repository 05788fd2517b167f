package com.rendazo.slideshow.videomaker.activity;

public class ActivityPromoApp extends SuperActivity {
}
