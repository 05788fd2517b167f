/*
 * Finds the one launcher activity through the package manager, builds it as the first screen and
 * idles the main looper. It then polls the splash for the intent it starts and builds that class
 * as the second screen. The intent held in next carries the step from screen 1 to screen 2. The
 * splash's showing time is taken from Robolectric's looper clock plus real time. A file made in
 * the image cache folder before launch checks the first-run clear.
 */
package com.rendazo.slideshow.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CachePrefs;
import unnamed.FileUtils;

/**
 * The start as users start it: the manifest's launcher activity, its main looper run until the next screen shows,
 * a PNG of each screen under target/ and the activity names printed. The splash shows at least six seconds and
 * clears the image cache on the first run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsTheSplashThenTheMainMenu() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        // Exactly one activity must answer MAIN with LAUNCHER, so the test starts what a home
        // screen would.
        assertEquals(1, found.size());
        // setClassName changes launcher itself, so the first screen still receives the MAIN action
        // and LAUNCHER category.
        Intent next = launcher.setClassName(app, found.get(0).activityInfo.name);
        // Storage is granted, so the first run clears the image cache folder.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File cached = new File(FileUtils.getAppFolder(app, ".image"), "old.jpg");
        // createNewFile returning true shows the file was not already there, so its absence at the
        // end comes from the clear.
        assertTrue(cached.createNewFile());
        long start = SystemClock.uptimeMillis(), realStart = System.currentTimeMillis();
        List<String> names = new ArrayList<>();
        long shownFor = 0;
        for (int screen = 1; screen <= 2; screen++) {
            // The class is loaded from the intent's component name because the second screen is
            // known only from what the splash started.
            Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            names.add(activity.getClass().getSimpleName());
            // Runs the work the screen posted during setup before its window is drawn to a PNG.
            shadowOf(Looper.getMainLooper()).idle();
            save(activity, new File("target", "screen-" + screen + "-" + names.get(screen - 1) + ".png"));
            System.out.println("Screen " + screen + ": " + activity.getClass().getName());
            if (screen == 1) {
                // Only the splash is polled. The main menu is built and saved but is not expected
                // to start anything.
                next = waitForNextScreen(activity);
                // looper time plus the real time the clear took (its thread counts that toward the six seconds)
                shownFor = SystemClock.uptimeMillis() - start + System.currentTimeMillis() - realStart;
            }
        }
        assertEquals(List.of("SplashActivity", "ActivityMainMenu"), names);
        assertTrue(shownFor >= 6000);
        assertFalse(cached.exists());
        assertTrue(CachePrefs.isClearDiskCache(app));
    }

    private static Intent waitForNextScreen(Activity activity) throws InterruptedException {
        // Polls for up to a minute of real time. Each round moves the paused looper clock 100 ms
        // and sleeps 5 ms so background threads can progress; a 6000 ms splash timer fires after
        // about 60 rounds.
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; ) {
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
        throw new AssertionError("no next screen within a minute");
    }

    private static void save(Activity activity, File png) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. PNG is lossless, so the quality value
        // of 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
