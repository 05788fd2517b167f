package com.rendazo.slideshow.videomaker.activity;

public class ActivityPickImage extends SuperActivity {
}
