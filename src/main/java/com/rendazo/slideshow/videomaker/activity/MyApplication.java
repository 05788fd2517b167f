/*
 * Runs AppSetup.init before the base application's onCreate, then hands this application to the
 * native setup call.
 */
package com.rendazo.slideshow.videomaker.activity;

import androidx.appsupport.internal.ads.app.AdApplication;

import unnamed.AppSetup;

public class MyApplication extends AdApplication {

    @Override
    public void onCreate() {
        AppSetup.init();
        super.onCreate();
        NativeLoader.native_setup(this);
    }
}
