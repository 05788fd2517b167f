/*
 * Deprecated panel for a single background sound that starts with only the add-sound button
 * visible and the sound row hidden. Clicks on the add button are forwarded to the listener set
 * through setOnItemAddSoundListener. The delete button clears soundPath, restores the add button,
 * hides the row and releases the player.
 */
package com.rendazo.slideshow.videomaker.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendazo.slideshow.videomaker.R;

import java.io.File;

@Deprecated
public class NavigationSoundView extends LinearLayout implements View.OnClickListener {
    private TextView addSoundButton;
    private View soundLayout;
    private TextView soundTitle;
    private String soundPath;
    private int mediaDuration;
    private MediaPlayer mediaPlayer;
    private OnClickListener addSoundListener;

    public NavigationSoundView(Context context) {
        this(context, null);
    }

    public NavigationSoundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationSoundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public NavigationSoundView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        LinearLayout.inflate(context, R.layout.navigation_sound_view, this);
        addSoundButton = findViewById(R.id.btn_add_sound);
        soundLayout = findViewById(R.id.layout_sound);
        soundTitle = findViewById(R.id.sound_title);
        addSoundButton.setVisibility(VISIBLE);
        soundLayout.setVisibility(GONE);

        ViewClickBinder.bind(addSoundButton, this);
        findViewById(R.id.btn_delete_sound).setOnClickListener(this);
    }

    /**
     * Any exception from reset or release is swallowed, so deleting a sound never throws from
     * here.
     */
    private void releasePlayer() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
            }
        } catch (Exception e) {
        }
    }

    public int getMediaDuration() {
        return mediaDuration;
    }

    /**
     * Returns a File only when soundPath is set and the file still exists on disk; otherwise null.
     */
    public File getSoundPath() {
        if (soundPath != null) {
            File file = new File(soundPath);
            if (file.exists()) {
                return file;
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The add click arrives through ViewClickBinder and the delete click through a plain
            // listener; both land here and are told apart by view id.
            case R.id.btn_add_sound:
                if (addSoundListener != null) {
                    addSoundListener.onClick(v);
                }
                break;
            case R.id.btn_delete_sound:
                soundPath = null;
                addSoundButton.setVisibility(VISIBLE);
                soundLayout.setVisibility(GONE);
                releasePlayer();
                break;
            default:
                break;
        }
    }

    public void setOnItemAddSoundListener(OnClickListener addSoundListener) {
        this.addSoundListener = addSoundListener;
    }
}
