/*
 * Builds a saved video through the service helpers and opens the My Video screen as a notification
 * would. It waits for the first tab to set its adapter, then checks that the list is empty, that
 * calling loadData directly throws from StringUtils, and that back from a notification launch
 * opens the main menu.
 */
package com.rendazo.slideshow.videomaker.tabview;

import static com.rendazo.slideshow.videomaker.activity.VideoMakerServiceTest.assertFailedAt;
import static com.rendazo.slideshow.videomaker.activity.VideoMakerServiceTest.savedVideo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.rendazo.slideshow.videomaker.R;
import com.rendazo.slideshow.videomaker.activity.ActivityMainMenu;
import com.rendazo.slideshow.videomaker.activity.ActivityMyVideo;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyVideoTabViewTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void myVideosFromTheNotificationLoadsTheSavedVideosButStopsAtStringUtils() throws Exception {
        File video = savedVideo(folder, context);
        // The from_notify extra is what makes the back press at the end open ActivityMainMenu.
        Intent notification = new Intent(context, ActivityMyVideo.class).putExtra("from_notify", true);
        ActivityMyVideo screen = Robolectric.buildActivity(ActivityMyVideo.class, notification).setup().get();
        // The tab is taken as the first child of content_view; the cast fails if the layout puts
        // another view there.
        MyVideoTabView tab = (MyVideoTabView) ((ViewGroup) screen.findViewById(R.id.content_view)).getChildAt(0);
        // Polls for up to 10 s because the tab sets its adapter only after its load finishes.
        for (long deadline = System.currentTimeMillis() + 10_000; tab.adapter == null && System.currentTimeMillis() < deadline; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // the info line of each video is made by StringUtils.formatSize (hidden strings): the load
        // fails there, and the list is left empty
        assertTrue(video.exists());
        // The saved file exists, yet the adapter shows no item.
        assertEquals(0, tab.adapter.getItemCount());
        Throwable failure = null;
        try {
            // Calling loadData on the test thread lets its exception reach the test instead of
            // being lost in the background load.
            tab.loadData();
        } catch (Throwable e) {
            failure = e;
        }
        assertFailedAt(failure, "unnamed.StringUtils");

        screen.onBackPressed();
        assertEquals(ActivityMainMenu.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
