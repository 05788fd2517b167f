/*
 * Glide target for one sticker download. On success it passes the bitmap to a BitmapCopyTask run
 * through TaskRunner, and the copy goes to a StickerLoadCallback bound to this target.
 */
package com.rendazo.slideshow.videomaker.activity;

import android.graphics.Bitmap;

import com.bumptech.glide.request.transition.Transition;
import unnamed.TaskRunner;

/**
 * target in VideoDecorActivity
 */
class StickerLoadTarget extends VideoDecorActivity.ImageTarget<Bitmap> {
    final VideoDecorActivity activity;

    StickerLoadTarget(VideoDecorActivity activity, String tag) {
        // ImageTarget is an inner class of the activity, so this qualified call supplies its
        // enclosing instance.
        activity.super(tag);
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Bitmap sticker, Transition<? super Bitmap> transition) {
        // sao chép bitmap trong nền rồi thêm vào danh sách sticker
        super.onResourceReady(sticker, transition);

        TaskRunner.execute(new VideoDecorActivity.BitmapCopyTask(
                new StickerLoadCallback(this)), new Bitmap[]{sticker});
    }
}
