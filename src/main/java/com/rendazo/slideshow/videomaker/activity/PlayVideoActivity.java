/*
 * Plays the video whose path arrives in the 'path' extra, and closes at once if that path is empty
 * or the file is missing. The player box is sized to a 4:3 area once its width is known.
 * onScaleChange switches it between that size and full screen, and back leaves full screen before
 * it closes the screen. seekPosition keeps the playback position across pause and state restore,
 * and the player's error view hands the file to an external player.
 */
package com.rendazo.slideshow.videomaker.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.appsupport.madnetwork.widget.FrameAdLayout;
import androidx.core.content.FileProvider;

import com.rendazo.slideshow.videomaker.R;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import java.io.File;

import unnamed.NativeAdBinder;

public class PlayVideoActivity extends SuperActivity implements UniversalVideoView.VideoViewCallback, View.OnClickListener {

    private File videoFile;
    private TextView pathText;
    private UniversalVideoView videoView;
    private UniversalMediaController mediaController;
    private FrameLayout videoLayout;
    /**
     * Height of the player outside full screen, computed once the layout has a width;
     * onScaleChange restores it.
     */
    private int videoHeight;
    /**
     * Playback position captured on pause and saved with instance state.
     */
    private int seekPosition;
    private boolean fullscreen;

    private final View.OnClickListener navigationListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            onBackPressed();
        }

    };

    private void initVideoPlayer() {
        // Posted so it runs after layout, when getWidth returns the measured width instead of 0.
        // Example: a width of 1080 gives a height of 810. Any exception here leaves the video
        // unstarted without notice.
        videoLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    int videoWidth = videoLayout.getWidth();
                    videoHeight = (int) (videoWidth * 3.0f / 4.0f);
                    ViewGroup.LayoutParams videoLayoutParams = videoLayout.getLayoutParams();
                    videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    videoLayoutParams.height = videoHeight;
                    videoLayout.setLayoutParams(videoLayoutParams);
                    videoView.setVideoPath(videoFile.getPath());
                    videoView.start();
                    videoView.requestFocus();
                } catch (Exception e) {

                }
            }
        });
    }

    private void setActionBarVisible(boolean visible) {
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (visible) {
                actionBar.show();
            } else {
                actionBar.hide();
            }
        }
    }

    /**
     * Called by the video view when full screen toggles; the action bar is hidden in full screen
     * and shown again on return.
     */
    @Override
    public void onScaleChange(boolean onFullScreen) {
        this.fullscreen = onFullScreen;
        if (this.fullscreen) {
            ViewGroup.LayoutParams layoutParams = videoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            videoLayout.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = videoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = videoHeight;
            videoLayout.setLayoutParams(layoutParams);
        }
        setActionBarVisible(!this.fullscreen);
    }

    @Override
    public void onBackPressed() {
        // In full screen, back only leaves full screen; a press made outside full screen closes
        // the activity.
        if (this.fullscreen && videoView != null) {
            videoView.setFullscreen(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPause(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onStart(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            // Builds a content URI through the FileProvider whose authority is the package name
            // plus '.fileprovider' and grants the receiving app read access, so another player can
            // open the file. Failures, including having no app to handle it, are ignored.
            case R.id.error_layout:
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", videoFile), "video/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                } catch (Exception e) {

                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String videoPath = null;
        if (intent != null) {
            videoPath = intent.getStringExtra("path");
        }
        // Both checks run before setContentView, so a bad path finishes the activity before any
        // view is built.
        if (TextUtils.isEmpty(videoPath)) {
            finish();
            return;
        }
        videoFile = new File(videoPath);
        if (!videoFile.exists()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_play_video);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(videoFile.getName());
            actionBar.setHomeAsUpIndicator(R.drawable.ic_menu_arrow_back);
        }
        toolbar.setNavigationOnClickListener(navigationListener);
        videoView = findViewById(R.id.videoView);
        mediaController = findViewById(R.id.media_controller);
        videoLayout = findViewById(R.id.video_layout);
        mediaController.setOnErrorViewClick(this);
        videoView.setMediaController(mediaController);
        videoView.setVideoViewCallback(this);
        initVideoPlayer();
        pathText = findViewById(R.id.tv_location);
        try {
            // Falls back to the bare path if the formatted label cannot be built.
            pathText.setText(getString(R.string.label_path, videoPath));
        } catch (Exception e) {
            pathText.setText(videoPath);
        }
        FrameAdLayout adLayout = findViewById(R.id.parent_ad_view);
        // Ads show only when shouldShowAds allows it; otherwise the layout gets its default
        // shimmer timeout. The template is rendered and the monetize view attached in both cases.
        if (shouldShowAds()) {
            adLayout.showAd();
        } else {
            adLayout.setDefaultShimmerTimeout();
        }
        NativeAdBinder.renderTemplate(this, adLayout.getTemplateView(), true);
        attachMonetizeView(adLayout.getMonetizeView());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (videoView != null) {
                videoView.stopPlayback();
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position is taken only while playing, so pausing a video that is already paused
        // keeps the earlier value.
        if (videoView != null && videoView.isPlaying()) {
            seekPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads back the value written in onSaveInstanceState and seeks the player to it.
        seekPosition = savedInstanceState.getInt("SEEK_POSITION_KEY");
        videoView.seekTo(seekPosition);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("SEEK_POSITION_KEY", seekPosition);
    }
}
