/*
 * Drives the video-making service end to end under Robolectric, with real ffmpeg and ffprobe
 * processes on the host making the input photos and music and inspecting the output. The static
 * helpers load a slideshow into the shared Animation2 singleton, start the service through its
 * start method, then pump the main looper until the service reports done. Other test classes reuse
 * these helpers to get a saved video. Each test registers on the default EventBus before it runs
 * and unregisters afterwards, so every VideoMessageEvent posted during the job lands in events.
 */
package com.rendazo.slideshow.videomaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.rendazo.slideshow.videomaker.R;

import java.io.File;
import java.lang.reflect.Field;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import unnamed.Animation2;
import unnamed.BitmapRenderer;
import unnamed.Constants;
import unnamed.FFmpegRunner;
import unnamed.FileUtils;
import unnamed.Settings;
import unnamed.VideoMessageEvent;

@RunWith(RobolectricTestRunner.class)
public class VideoMakerServiceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * Filled only by onEvent; JUnit makes a new test instance per test method, so the list starts
     * empty in each test.
     */
    final List<VideoMessageEvent> events = new ArrayList<>();

    @Before
    public void listen() {
        // Registration has to happen before the service is started in the test body, or the
        // progress and sound events posted by the job are lost.
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        // EventBus.getDefault() is process-wide, so a test instance left registered would keep
        // collecting events from later tests.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(VideoMessageEvent event) {
        events.add(event);
    }

    @Test
    public void rendersTheSlideshowAndMergesTheMusicIntoMyVideos() throws Exception {
        slideshow(folder, Color.RED, Color.BLUE);
        File music = ffmpeg(folder.newFile("music.m4a"), "-f", "lavfi", "-i", "sine=frequency=440:duration=4", "-c:a", "aac");
        // Read after slideshow() so it reflects these two photos at Settings.speed 2; the output
        // is expected to hold one frame more than this.
        int frames = Animation2.getInstance().getFrameCount();

        // The probe below expects a 64 by 64 stream, which ties this argument to the output frame
        // size.
        VideoMakerService.start(context, music.getPath(), 64);
        Throwable end = runService(context);

        File saved = new File(VideoMakerService.getSavedPath());
        assertEquals(FileUtils.getAppFolder(context, Constants.VIDEO_FOLDER), saved.getParentFile());
        // ffprobe prints the chosen fields as one csv line, for example "64,64,15/1,N" where N
        // must equal frames plus one.
        assertEquals("64,64,15/1," + (frames + 1), probe(saved, "v:0", "width,height,r_frame_rate,nb_read_frames"));
        assertEquals("aac", probe(saved, "a:0", "codec_name"));
        assertTrue(events.stream().anyMatch(e -> e.getType() == 1 && e.isAddingSound()));
        // Notification 1001 is looked up on the shadow NotificationManager; its title must be the
        // add-sound string, so the notification was updated for the merge step.
        Notification progress = shadowOf(context.getSystemService(NotificationManager.class)).getNotification(1001);
        assertEquals(context.getString(R.string.dialog_message_add_sound_to_video), progress.extras.getString(Notification.EXTRA_TITLE));
        // the job stops at the media scan (MediaScanHelper: hidden strings), before the end event
        assertFailedAt(end, "unnamed.MediaScanHelper");
        assertTrue(events.stream().noneMatch(e -> e.getType() == 3));
    }

    @Test
    public void cancelDuringTheMusicMergeSavesNothing() throws Exception {
        slideshow(folder, Color.RED);
        File music = ffmpeg(folder.newFile("music.m4a"), "-f", "lavfi", "-i", "sine=frequency=440:duration=4", "-c:a", "aac");
        VideoMakerService.start(context, music.getPath(), 64);
        // Built by hand instead of through runService so the test owns the looper and can send a
        // second start command to this same service instance.
        ServiceController<VideoMakerService> service = Robolectric.buildService(VideoMakerService.class,
                shadowOf(context).getNextStartedService()).create().startCommand(0, 1);
        // one main-looper task at a time, so the cancel comes before any of the merge's callbacks
        for (long end = System.currentTimeMillis() + 60_000; events.stream().noneMatch(VideoMessageEvent::isAddingSound); ) {
            assertTrue(System.currentTimeMillis() < end);
            // Sleeping only when the looper is idle lets the background encoding post new tasks;
            // the assert above fails the test after 60 s without the adding-sound event.
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(5); else shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // A second start command with start id 2 and action_id 2 goes to the running instance; the
        // assertions below treat it as the cancel request.
        service.withIntent(new Intent(context, VideoMakerService.class).putExtra("action_id", 2)).startCommand(0, 2);
        // The loop waits on the shared FFmpegRunner and keeps idling the looper so callbacks from
        // the stopped run are handled; it has no time limit.
        while (FFmpegRunner.getInstance(context).isRunning()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(VideoMakerService.isDone());
        // After the cancel the video folder must hold no file at all, not even a partial one.
        assertEquals(0, FileUtils.getAppFolder(context, Constants.VIDEO_FOLDER).list().length);
    }

    /**
     * A null error leaves the trace empty, so the assertion fails; on failure the message shows
     * the whole trace.
     */
    public static void assertFailedAt(Throwable error, String className) {
        StringWriter trace = new StringWriter();
        if (error != null) error.printStackTrace(new PrintWriter(trace));
        assertTrue(trace.toString(), trace.toString().contains(className));
    }

    /**
     * A video the service saved (no music; the job then stops at MediaScanHelper). FileProvider keeps the
     * external storage root it first saw, and each test has its own, so its cache is cleared.
     */
    public static File savedVideo(TemporaryFolder folder, Context context) throws Exception {
        // getDeclaredField throws NoSuchFieldException if the library's private static field has
        // another name, failing the test at once.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Two noise photos and a null music path, so the job skips the merge.
        slideshow(folder, 0, 0);
        VideoMakerService.start(context, null, 64);
        assertFailedAt(runService(context), "unnamed.MediaScanHelper");
        return new File(VideoMakerService.getSavedPath());
    }

    /** Photos of the given colours; a colour of 0 makes a photo of noise, which encodes large. */
    public static void slideshow(TemporaryFolder folder, int... colors) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (int color : colors) {
            // For Color.RED, 0xFFFF0000 masked with 0xFFFFFF gives "color=0xFF0000:s=80x60";
            // colour 0 instead draws random luma with fixed chroma.
            String source = color == 0 ? "nullsrc=s=80x60,geq=random(1)*255:128:128" : String.format("color=0x%06X:s=80x60", color & 0xFFFFFF);
            // Files are named 0.jpg, 1.jpg and so on from the list size, so photo order follows
            // the colour order; one frame is written per image.
            paths.add(ffmpeg(folder.newFile(paths.size() + ".jpg"), "-f", "lavfi", "-i", source, "-frames:v", "1").getPath());
        }
        // Settings.speed is static and shared with other tests, so it is set here to fix the slide
        // timing the expected frame count depends on.
        Settings.speed = 2f;
        Animation2 animation = Animation2.getInstance();
        animation.setPhotos(paths);
        animation.setTransition(new BitmapRenderer(animation));
        // The singleton keeps decor and subtitle items from earlier tests; clearing them keeps the
        // frames plain.
        animation.getDecorItems().clear();
        animation.getSubtitleDecors().clear();
    }

    /**
     * Runs the service as started (the last started intent) until it is done; returns what the
     * main looper threw, if anything.
     */
    public static Throwable runService(Context context) throws InterruptedException {
        // This is the intent queued by VideoMakerService.start, so start must be called before
        // this helper.
        Intent started = shadowOf((Application) context).getNextStartedService();
        Robolectric.buildService(VideoMakerService.class, started).create().startCommand(0, 1);
        long deadline = System.currentTimeMillis() + 120_000;
        // Stops after 120 s even if not done and then returns null, leaving the caller's
        // assertions to fail.
        while (!VideoMakerService.isDone() && System.currentTimeMillis() < deadline) {
            try {
                shadowOf(Looper.getMainLooper()).idle();
            } catch (Throwable e) {
                // An exception thrown by a looper task ends the wait at once and is handed back
                // instead of failing here.
                return e;
            }
            Thread.sleep(20);
        }
        // Runs tasks posted while the service was finishing, before the caller checks its state.
        shadowOf(Looper.getMainLooper()).idle();
        return null;
    }

    public static File ffmpeg(File out, String... args) throws Exception {
        // -y is needed because TemporaryFolder.newFile has already created the output file; -v
        // error keeps only error lines.
        List<String> command = new ArrayList<>(List.of("ffmpeg", "-v", "error", "-y"));
        command.addAll(List.of(args));
        command.add(out.getPath());
        // inheritIO sends ffmpeg's messages to the test console, and any non-zero exit code fails
        // the test.
        assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
        return out;
    }

    static String probe(File video, String stream, String entries) throws Exception {
        // -count_frames decodes the stream so nb_read_frames is filled; csv=p=0 prints the values
        // alone, comma-separated.
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", stream, "-count_frames",
                "-show_entries", "stream=" + entries, "-of", "csv=p=0", video.getPath()).start();
        // Only the first output line is read, which is the line for the selected stream.
        return new Scanner(probe.getInputStream()).nextLine().trim();
    }
}
