package com.rendazo.slideshow.videomaker.glide;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request and transition options for the drawable loads: thumbnails in the editor strips, the
 * transition previews, the shared video thumbnail and stickers.
 */
public final class GlideOptions {
    private GlideOptions() {
    }

    /** Crops the image to fill its target. */
    public static RequestOptions centerCrop() {
        return RequestOptions.centerCropTransform();
    }

    /** Transition preview cells: cropped to the cell. */
    public static RequestOptions previewOptions() {
        return RequestOptions.centerCropTransform();
    }

    public static DrawableTransitionOptions previewTransition() {
        return DrawableTransitionOptions.withCrossFade();
    }

    public static DrawableTransitionOptions thumbTransition() {
        return DrawableTransitionOptions.withCrossFade();
    }

    /** Photo grid cells: cropped to the square cell. */
    public static RequestOptions requestOptions() {
        return RequestOptions.centerCropTransform();
    }

    public static DrawableTransitionOptions transitionOptions() {
        return DrawableTransitionOptions.withCrossFade();
    }

    /** The shared video's thumbnail: a frame of the video, fitted inside the view. */
    public static RequestOptions defaultOptions() {
        return RequestOptions.fitCenterTransform();
    }

    public static DrawableTransitionOptions defaultTransition() {
        return DrawableTransitionOptions.withCrossFade();
    }
}
