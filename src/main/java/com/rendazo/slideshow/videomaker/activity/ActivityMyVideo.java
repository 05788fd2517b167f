package com.rendazo.slideshow.videomaker.activity;

public class ActivityMyVideo extends SuperActivity {
}
