/*
 * A single Robolectric test plays a video from VideoMakerServiceTest.savedVideo in
 * PlayVideoActivity and follows it through fullscreen, back, recreation and a playback error. The
 * file path travels in the "path" extra, and the player's shadow confirms that this path is loaded
 * and playing. The controller toggles fullscreen, and back leaves fullscreen without finishing.
 * The position must survive ActivityController.recreate(), and a tap on the error layout hands the
 * file to another app through a content URI with read permission.
 */
package com.rendazo.slideshow.videomaker.activity;

import static com.rendazo.slideshow.videomaker.activity.VideoMakerServiceTest.savedVideo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.rendazo.slideshow.videomaker.R;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PlayVideoActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void playsTheVideoGoesFullscreenKeepsItsPlaceAndHandsErrorsToAnotherPlayer() throws Exception {
        File video = savedVideo(folder, context);
        // The screen takes the file to play from the "path" extra.
        ActivityController<PlayVideoActivity> controller = Robolectric.buildActivity(PlayVideoActivity.class,
                new Intent(context, PlayVideoActivity.class).putExtra("path", video.getPath())).setup();
        // Runs the work posted during setup so playback has started before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        PlayVideoActivity screen = controller.get();
        UniversalVideoView player = screen.findViewById(R.id.videoView);
        assertEquals(video.getPath(), shadowOf(player).getVideoPath());
        assertTrue(player.isPlaying());

        UniversalMediaController controls = screen.findViewById(R.id.media_controller);
        // The controller's child at index 1 acts as the fullscreen switch: after its click the
        // video layout fills the height and the action bar hides.
        controls.getChildAt(1).performClick();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, screen.findViewById(R.id.video_layout).getLayoutParams().height);
        assertFalse(screen.getSupportActionBar().isShowing());
        // In fullscreen, back restores the action bar and keeps the activity open.
        screen.onBackPressed();
        assertTrue(screen.getSupportActionBar().isShowing());
        assertFalse(screen.isFinishing());

        player.seekTo(1500);
        // recreate() destroys the activity and builds a new one; the new player must report the
        // same 1500 ms position.
        screen = controller.recreate().get();
        assertEquals(1500, ((UniversalVideoView) screen.findViewById(R.id.videoView)).getCurrentPosition());

        // A tap on the error layout passes the video to an outside player.
        screen.findViewById(R.id.error_layout).performClick();
        Intent external = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        // another app reads the file through the app's FileProvider, as Android 7 and later require
        assertEquals("content", external.getData().getScheme());
        assertTrue((external.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("video/*", external.getType());
    }
}
