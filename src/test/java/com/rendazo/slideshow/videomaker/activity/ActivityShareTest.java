/*
 * Opens ActivityShare on a video made by VideoMakerServiceTest.savedVideo and drives its buttons.
 * Play starts PlayVideoActivity with the same path, and the WhatsApp button sends a content URI to
 * the one installed target. The Facebook button only shows a toast. Back, or the toolbar's home
 * action, opens the main menu and finishes the screen. Each test gets a fresh temporary folder for
 * the video.
 */
package com.rendazo.slideshow.videomaker.activity;

import static com.rendazo.slideshow.videomaker.activity.VideoMakerServiceTest.savedVideo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.rendazo.slideshow.videomaker.R;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.ConfigStorage;

@RunWith(RobolectricTestRunner.class)
public class ActivityShareTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void showsTheSavedVideoPlaysItAndSharesItToAnInstalledApp() throws Exception {
        File video = savedVideo(folder, context);
        // This config is written before the screen is built, so setup sees it; with
        // enable_promo_catface true, the promo card is expected to be visible below.
        ConfigStorage.writeCacheFile(context, "{status:1, pkg_promo_catface:'p.promo', enable_promo_catface:true, data:{}}", "home.json");
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Only WhatsApp is installed, which is why the Facebook tap below ends in the not-found
        // toast.
        shadowOf(context.getPackageManager()).installPackage(whatsapp);
        // Both tests set clear_task, and both expect that leaving the screen opens
        // ActivityMainMenu.
        Intent intent = new Intent(context, ActivityShare.class).putExtra("path", video.getPath()).putExtra("clear_task", true);
        ActivityShare screen = Robolectric.buildActivity(ActivityShare.class, intent).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.card_view_promo_video).getVisibility());

        screen.findViewById(R.id.img_play).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(video.getPath(), play.getStringExtra("path"));

        screen.findViewById(R.id.ll_whatsapp).performClick();
        // The started intent wraps the share in EXTRA_INTENT, so the send intent is read from
        // there.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals("video/*", send.getType());
        // A content scheme means the video goes out through a content URI rather than a raw file
        // path.
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        screen.findViewById(R.id.ll_facebook).performClick();
        assertEquals(context.getString(R.string.toast_app_not_found, "FaceBook"), ShadowToast.getTextOfLatestToast());

        screen.onBackPressed();
        assertEquals(ActivityMainMenu.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theHomeActionWithClearTaskOpensTheMainMenu() throws Exception {
        Intent intent = new Intent(context, ActivityShare.class).putExtra("path", savedVideo(folder, context).getPath()).putExtra("clear_task", true);
        ActivityShare screen = Robolectric.buildActivity(ActivityShare.class, intent).setup().get();
        // Idling lets the toolbar menu be created before its home item's action view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_action_home).getActionView().performClick();
        assertEquals(ActivityMainMenu.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
