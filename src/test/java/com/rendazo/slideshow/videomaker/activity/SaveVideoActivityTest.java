/*
 * Robolectric tests run SaveVideoActivity together with VideoMakerService, using helpers shared
 * from VideoMakerServiceTest: slideshow writes the photos, runService runs the queued service job
 * and returns what it failed with, and assertFailedAt checks where it stopped. In the first test
 * the render finishes, the progress bar reaches 100 and the saved file is at least 5120 bytes. The
 * notification with id 1001 then reopens the screen, which goes straight to ActivityShare without
 * starting the service again. In the second test an output under 5120 bytes counts as a failed
 * save: the notification shows the error title with no tap action, the screen returns to the menu,
 * and reopening it shows no older video.
 */
package com.rendazo.slideshow.videomaker.activity;

import static com.rendazo.slideshow.videomaker.activity.VideoMakerServiceTest.assertFailedAt;
import static com.rendazo.slideshow.videomaker.activity.VideoMakerServiceTest.runService;
import static com.rendazo.slideshow.videomaker.activity.VideoMakerServiceTest.savedVideo;
import static com.rendazo.slideshow.videomaker.activity.VideoMakerServiceTest.slideshow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.rendazo.slideshow.videomaker.R;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SaveVideoActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application context = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = context.getSystemService(NotificationManager.class);

    @Test
    public void startsTheRenderShowsItsProgressAndTheNotificationLeadsToTheShareScreen() throws Exception {
        slideshow(folder, 0, 0);
        // The intent looks like the one the editor sends to start a save.
        SaveVideoActivity screen = Robolectric.buildActivity(SaveVideoActivity.class, editorIntent()).setup().get();

        // no music: the silent render is the saved video, then the job stops at MediaScanHelper
        assertFailedAt(runService(context), "unnamed.MediaScanHelper");
        assertEquals(100, ((NumberProgressBar) screen.findViewById(R.id.progress_custom)).getProgress());
        // Reaches the 5120-byte mark below which the second test treats the save as failed.
        assertTrue(new File(VideoMakerService.getSavedPath()).length() >= 5120);

        // The intent that the notification's content PendingIntent would send when tapped.
        Intent tap = shadowOf(shadowOf(notifications).getNotification(1001).contentIntent).getSavedIntent();
        SaveVideoActivity reopened = Robolectric.buildActivity(SaveVideoActivity.class, tap).setup().get();
        // Reopened from the notification, the screen starts no second render; it starts
        // ActivityShare for a result with the saved path and finishes.
        assertNull(shadowOf(context).getNextStartedService());
        ShadowActivity.IntentForResult share = shadowOf(reopened).getNextStartedActivityForResult();
        assertEquals(ActivityShare.class.getName(), share.intent.getComponent().getClassName());
        assertEquals(VideoMakerService.getSavedPath(), share.intent.getStringExtra("path"));
        assertTrue(reopened.isFinishing());
    }

    @Test
    public void aVideoUnder5120BytesIsAFailedSaveAndTheScreenReturnsToTheMenu() throws Exception {
        // A second folder holds an earlier saved video, so a previous file exists that the failed
        // save must not show.
        TemporaryFolder earlier = new TemporaryFolder();
        earlier.create();
        savedVideo(earlier, context);
        // This red and blue slideshow renders to under 5120 bytes.
        slideshow(folder, Color.RED, Color.BLUE);
        SaveVideoActivity screen = Robolectric.buildActivity(SaveVideoActivity.class, editorIntent()).setup().get();

        // runService returns null: the job reports no error, and the undersized file is handled as
        // a failed save through the notification and the screen.
        assertNull(runService(context));
        Notification done = shadowOf(notifications).getNotification(1001);
        assertEquals(context.getString(R.string.toast_error), done.extras.getString(Notification.EXTRA_TITLE));
        assertNull(done.contentIntent);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityMainMenu.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // reopened from the menu, the failed save shows no earlier video
        shadowOf(context).clearNextStartedActivities();
        SaveVideoActivity reopened = Robolectric.buildActivity(SaveVideoActivity.class,
                new Intent(context, SaveVideoActivity.class).putExtra("from_notify", true)).setup().get();
        // With from_notify set after the failure, the screen starts no share screen and just
        // finishes.
        assertNull(shadowOf(reopened).getNextStartedActivityForResult());
        assertTrue(reopened.isFinishing());
    }

    private Intent editorIntent() {
        // "saving_video" marks the start of a new save; KEY_INDEX is passed as 64.
        return new Intent(context, SaveVideoActivity.class).putExtra("saving_video", true).putExtra("KEY_INDEX", 64);
    }
}
