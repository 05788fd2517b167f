package com.rendazo.slideshow.videomaker.glide;

import com.bumptech.glide.request.RequestOptions;

/**
 * Request options of the effect strip (NavigationEffectView): thumbnails cropped to the cell.
 */
public final class f {
    private f() {
    }

    public static RequestOptions a() {
        return RequestOptions.centerCropTransform();
    }
}
