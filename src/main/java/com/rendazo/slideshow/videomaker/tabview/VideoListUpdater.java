/*
 * Runs on the UI thread and replaces the adapter's rows with the loader's list, doing nothing when
 * either the list or the adapter is null.
 */
package com.rendazo.slideshow.videomaker.tabview;

class VideoListUpdater implements Runnable {
    final VideoLoader loader;

    VideoListUpdater(VideoLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        if (loader.videos != null && loader.owner.adapter != null) {
            loader.owner.adapter.clear();
            loader.owner.adapter.addAll(loader.videos);
            loader.owner.adapter.notifyDataSetChanged();
        }
    }
}
