/*
 * Runs on a background thread: it loads the owner's videos, leaving the list null if loading
 * throws, then posts VideoListUpdater to the UI thread unless the activity is unusable.
 */
package com.rendazo.slideshow.videomaker.tabview;

import java.util.ArrayList;

import unnamed.ActivityUtils;
import unnamed.VideoItem;

class VideoLoader implements Runnable {
    final MyVideoTabView owner;
    ArrayList<VideoItem> videos;

    VideoLoader(MyVideoTabView owner) {
        this.owner = owner;
        this.videos = null;
    }

    @Override
    public void run() {
        try {
            videos = owner.loadData();
        } catch (Throwable throwable) {
            // ignore exception
        }

        if (!ActivityUtils.isActivityUnusable(owner.activity)) {
            owner.activity.runOnUiThread(new VideoListUpdater(this));
        }
    }
}
