// Stand-in for com.universalvideoview.UniversalVideoView (not served): an android.widget.VideoView
// that drives a UniversalMediaController and reports scale, play, pause and buffering to a
// VideoViewCallback.
package com.universalvideoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * Extends the platform VideoView, which supplies playback, unlike the library's view, which
 * extends SurfaceView and drives its own MediaPlayer.
 */
public class UniversalVideoView extends VideoView {

    private MediaPlayer mediaPlayer;
    private UniversalMediaController controller;
    private VideoViewCallback callback;
    private boolean fullscreen;

    public UniversalVideoView(Context context) {
        this(context, null);
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPreparedListener(mp -> {
            mediaPlayer = mp;
            updateController();
        });
        setOnCompletionListener(mp -> updateController());
        setOnInfoListener((mp, what, extra) -> {
            if (callback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                callback.onBufferingStart(mp);
            } else if (callback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                callback.onBufferingEnd(mp);
            }
            return false;
        });
        // Handled: the controller's error view takes the place of VideoView's error dialog.
        setOnErrorListener((mp, what, extra) -> {
            if (controller != null) controller.showError();
            return true;
        });
    }

    public void setMediaController(UniversalMediaController controller) {
        this.controller = controller;
        controller.setPlayer(this);
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        this.callback = callback;
    }

    /**
     * Only records the flag and tells the callback, while the library's version also switches the
     * activity's screen orientation.
     */
    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        if (callback != null) callback.onScaleChange(fullscreen);
    }

    boolean isFullscreen() {
        return fullscreen;
    }

    @Override
    public void start() {
        super.start();
        updateController();
        if (callback != null) callback.onStart(mediaPlayer);
    }

    @Override
    public void pause() {
        super.pause();
        updateController();
        if (callback != null) callback.onPause(mediaPlayer);
    }

    private void updateController() {
        if (controller != null) controller.updatePlayButton();
    }

    /** mediaPlayer is null until the video is prepared. */
    public interface VideoViewCallback {
        void onScaleChange(boolean isFullscreen);

        void onPause(MediaPlayer mediaPlayer);

        void onStart(MediaPlayer mediaPlayer);

        void onBufferingStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);
    }
}
