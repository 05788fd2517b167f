/*
 * Wraps one reusable MediaPlayer that loops an audio path on the music stream and swallows every
 * player exception. play() and prepare() load a path asynchronously, and onPrepared sets the
 * shared prepared flag. That flag gates start() and getCurrentPosition(), and onPrepared starts
 * playback itself only while autoStart is true. reset() and onError() clear the flag, and
 * release() also drops the player, so the next load builds a new one.
 */
package com.rendazo.slideshow.videomaker.activity;

import android.media.AudioManager;
import android.media.MediaPlayer;

public final class EditorTracker implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
    private MediaPlayer player;
    private String path;
    private boolean prepared;
    private boolean autoStart = true;

    public int getCurrentPosition() {
        // Before preparation completes, or after release, this reports 0 instead of querying the
        // player.
        if (player == null || !prepared) return 0;
        try {
            return player.getCurrentPosition();
        } catch (Throwable ignored) {
            return 0;
        }
    }

    /**
     * Loads path like play(String) but stays paused once prepared, until start().
     */
    public void prepare(String path) {
        play(path);
        // This is set after play() has queued the asynchronous prepare, so when onPrepared runs it
        // sees false and leaves playback paused.
        autoStart = false;
    }

    public void play(String path) {
        autoStart = true;
        try {
            // A player is built and configured only on the first load or after a release or failed
            // load. Later loads reset the existing player, which also clears prepared.
            if (player == null) {
                player = new MediaPlayer();
                player.setLooping(true);
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setOnPreparedListener(this);
                player.setOnErrorListener(this);
            } else {
                reset();
            }
            this.path = path;
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Throwable ignored) {
            // After a failure the player is released and the next play() builds a new one.
            if (player != null) player.release();
            player = null;
        }
    }

    public void seekToSecond(int seconds) {
        if (player != null) {
            // Converts to milliseconds for seekTo; for example, 90 seconds becomes 90000 ms.
            int millis = seconds * 1000;
            try {
                player.seekTo(millis);
            } catch (Throwable ignored) {
            }
        }
    }

    public void pause() {
        if (player != null) {
            try {
                if (player.isPlaying()) player.pause();
            } catch (Throwable ignored) {
            }
        }
    }

    public void start() {
        try {
            if (player != null && prepared) player.start();
        } catch (Throwable ignored) {
        }
    }

    public void release() {
        if (player != null) {
            try {
                player.release();
                player = null;
                prepared = false;
            } catch (Throwable ignored) {
            }
        }
    }

    public void reset() {
        if (player != null) {
            try {
                player.reset();
                prepared = false;
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        prepared = false;
        // Returning true marks the error as handled, so MediaPlayer does not go on to call a
        // completion listener.
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        prepared = true;
        // Playback starts automatically once preparation completes, unless prepare() loaded it.
        if (autoStart) start();
    }
}
