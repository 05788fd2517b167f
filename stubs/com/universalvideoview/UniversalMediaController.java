// Stand-in for com.universalvideoview.UniversalMediaController (not served): a FrameLayout over the
// video with a play/pause button, a fullscreen button and an error view shown when playback fails.
package com.universalvideoview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

public class UniversalMediaController extends FrameLayout {

    private final ImageButton playButton;
    private final ImageView errorView;
    private UniversalVideoView player;

    public UniversalMediaController(Context context) {
        this(context, null);
    }

    /**
     * Builds its few views in code with platform icons rather than inflating the library's
     * controller layout, so there is no seek bar, time display, title or loading view: only
     * play/pause, fullscreen and the error view.
     */
    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        playButton = new ImageButton(context);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        playButton.setOnClickListener(v -> {
            if (player == null) return;
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.start();
            }
        });
        addView(playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        ImageButton scaleButton = new ImageButton(context);
        scaleButton.setImageResource(android.R.drawable.ic_menu_zoom);
        scaleButton.setOnClickListener(v -> {
            if (player != null) player.setFullscreen(!player.isFullscreen());
        });
        addView(scaleButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        // The library's own id "error_layout", which the app's R shares, so click handlers can test it.
        errorView = new ImageView(context);
        errorView.setId(context.getResources().getIdentifier("error_layout", "id", context.getPackageName()));
        errorView.setImageResource(android.R.drawable.ic_dialog_alert);
        errorView.setScaleType(ImageView.ScaleType.CENTER);
        errorView.setBackgroundColor(Color.BLACK);
        errorView.setVisibility(GONE);
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnErrorViewClick(View.OnClickListener listener) {
        errorView.setOnClickListener(listener);
    }

    void setPlayer(UniversalVideoView player) {
        this.player = player;
        updatePlayButton();
    }

    void updatePlayButton() {
        boolean playing = player != null && player.isPlaying();
        playButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    void showError() {
        errorView.setVisibility(VISIBLE);
        updatePlayButton();
    }
}
