/*
 * Receives the copy that BitmapCopyTask made of a downloaded sticker. When the copy is usable, it
 * appends a decor item spanning the whole video, shows and scrolls to its row, redraws it and
 * rewinds the preview. It then dismisses the progress dialog unless the activity can no longer be
 * used.
 */
package com.rendazo.slideshow.videomaker.activity;

import android.graphics.Bitmap;

import unnamed.ActivityUtils;
import unnamed.ProgressDialogHelper;

/**
 * callback in VideoDecorActivity
 */
class StickerLoadCallback implements VideoDecorActivity.BitmapCallback {
    final StickerLoadTarget target;

    StickerLoadCallback(StickerLoadTarget target) {
        this.target = target;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        // trường hợp download hình ảnh thành công
        if (bitmap != null && !bitmap.isRecycled()) {
            // The list size before the add is the new item's position. For example, with 2 items
            // already present the new one lands at index 2.
            int index = target.activity.decorList.size();
            target.activity.decorList.add(target.activity.decorView
                    .createItem(bitmap, target.activity.videoDuration));
            target.activity.decorAdapter.notifyItemInserted(index);
            target.activity.decorRecycler.scrollToPosition(index);
            target.activity.decorView.refreshItem(index);
            target.activity.previewVideo.seekTo(0);
        }

        // ẩn hộp thoại tiến trình nếu activity còn dùng được
        if (ActivityUtils.isActivityUnusable(target.activity))
            return;

        ProgressDialogHelper.with(target.activity).dismiss();
    }
}
