package com.rendazo.slideshow.videomaker.glide;

import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Options shared by the image strips and promo dialogs. The default request options are built
 * once and kept until releaseCache().
 */
public final class ImageOptions {
    private static RequestOptions defaultOptions;

    private ImageOptions() {
    }

    /** Promo icons and covers: fitted inside the view, cached after the first use. */
    public static synchronized RequestOptions defaultOptions() {
        if (defaultOptions == null) {
            defaultOptions = RequestOptions.fitCenterTransform();
        }
        return defaultOptions;
    }

    /** Drops the kept options; the next defaultOptions() builds them again. */
    public static synchronized void releaseCache() {
        defaultOptions = null;
    }

    public static DrawableTransitionOptions drawableOptions() {
        return DrawableTransitionOptions.withCrossFade();
    }

    /** Photo strip cells: cropped to the cell. */
    public static RequestOptions thumbOptions() {
        return RequestOptions.centerCropTransform();
    }

    public static BitmapTransitionOptions bitmapOptions() {
        return BitmapTransitionOptions.withCrossFade();
    }
}
