/*
 * Loads the ffmpeg-checker native library on first use of the class and exposes its static setup
 * call.
 */
package com.rendazo.slideshow.videomaker.activity;

import android.content.Context;

public class NativeLoader {
    public NativeLoader() {
    }

    public static native void native_setup(Context context);

    static {
        System.loadLibrary("ffmpeg-checker");
    }
}
