/*
 * Robolectric tests of VideoDecorActivity, which places stickers and text over the slideshow kept
 * in the Animation2 instance. setUp loads two blue photos, speed 3 and a 100 x 100 size, and
 * clears both decor lists, because the activities read and write that same instance. The sticker
 * test serves one red PNG from a local HttpServer and caches a sticker.json that points to it. It
 * picks a sticker in ActivitySticker, hands the result back, then moves and trims the sticker. The
 * text tests take the editor result path. videoPixel renders single frames through Animation2.draw
 * to check where and when each decor shows.
 */
package com.rendazo.slideshow.videomaker.activity;

import static com.rendazo.slideshow.videomaker.activity.EditorTest.drag;
import static com.rendazo.slideshow.videomaker.activity.EditorTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendazo.slideshow.videomaker.R;
import com.rendazo.slideshow.videomaker.widget.TrimView;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import unnamed.Animation2;
import unnamed.CachePrefs;
import unnamed.ConfigStorage;
import unnamed.DecorItem;
import unnamed.FlipMode;
import unnamed.Frame;
import unnamed.RecentItemStore;
import unnamed.Settings;

@RunWith(RobolectricTestRunner.class)
public class VideoDecorActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();
    private Animation2 animation;

    /** Two blue 3 s photos: 75 frames, 5 s, drawn at 100 x 100. */
    @Before
    public void setUp() throws Exception {
        ArrayList<String> photos = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File file = folder.newFile();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Each photo is a solid 80 x 60 blue JPEG, so any red or green seen later comes
                // from a decor.
                solid(80, 60, Color.BLUE).compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            photos.add(file.getPath());
        }
        // Settings.speed is static; it is set on every run so no earlier test's value changes the
        // frame count.
        Settings.speed = 3f;
        animation = Animation2.getInstance();
        animation.setPhotos(photos);
        animation.setVideoSize(100, 100);
        animation.getDecorItems().clear();
        animation.getSubtitleDecors().clear();
    }

    private static Bitmap solid(int w, int h, int color) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * Polls up to 20 s, advancing the main looper 20 ms and sleeping 20 ms per pass so downloads
     * and layout can finish.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** The colour of the saved video's frame at output pixel (x, y). */
    private int videoPixel(int frame, int x, int y) {
        // The bitmap matches setVideoSize(100, 100), so pixel coordinates are output-video
        // coordinates.
        Bitmap out = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        animation.draw(new Canvas(out), frame, true);
        return out.getPixel(x, y);
    }

    @Test
    public void stickerFromTheCachedListIsPlacedMovedTimedAndRendered() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        solid(200, 200, Color.RED).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 takes any free loopback port, and every path gets the same PNG, so thumbnails and
        // full images are all the same red square.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream body = exchange.getResponseBody()) {
                png.writeTo(body);
            }
        });
        server.start();
        try {
            String base = "http://localhost:" + server.getAddress().getPort();
            // The image and thumb templates take the location and a number; picking position 1 of
            // "faces" yields faces/2.png, so position p maps to number p + 1.
            ConfigStorage.writeCacheFile(context, "{\"status\":1,\"image\":\"" + base + "/%s/%d.png\",\"thumb\":\""
                    + base + "/%s/t%d.png\",\"data\":[{\"name\":\"Faces\",\"location\":\"faces\",\"total_image\":3}]}", "sticker.json");
            // A one-hour TTL keeps the cached sticker.json in use instead of a fresh fetch.
            CachePrefs.setCacheTtl(context, 3600000);

            // an empty sticker list opens the picker at once
            VideoDecorActivity decor = Robolectric.buildActivity(VideoDecorActivity.class,
                    new Intent(context, VideoDecorActivity.class).putExtra("subtitles", false)).setup().get();
            // With no decors yet, the activity opens the sticker picker at once under request code
            // 1006.
            ShadowActivity.IntentForResult picker = shadowOf(decor).getNextStartedActivityForResult();
            assertEquals(1006, picker.requestCode);

            ActivitySticker stickers = Robolectric.buildActivity(ActivitySticker.class, picker.intent).setup().get();
            final ViewGroup content = stickers.findViewById(R.id.content_view);
            final RecyclerView[] grid = new RecyclerView[1];
            // The grid is found by a tree search each pass and kept in a one-slot array so the
            // lambda can assign it.
            await(() -> (grid[0] = findGrid(content)) != null && grid[0].findViewHolderForAdapterPosition(1) != null);
            grid[0].findViewHolderForAdapterPosition(1).itemView.performClick();
            assertTrue(stickers.isFinishing());
            Intent picked = shadowOf(stickers).getResultIntent();
            assertEquals(Activity.RESULT_OK, shadowOf(stickers).getResultCode());
            assertEquals(base + "/faces/2.png", picked.getStringExtra("KEY_DATA_RESULT"));
            // KEY_INDEX 0 is returned with the picked url, and the same url becomes the newest
            // recent item.
            assertEquals(0, picked.getIntExtra("KEY_INDEX", -1));
            assertEquals(base + "/faces/2.png", RecentItemStore.getInstance(context).getItems().get(0).getImageUrl());

            // the picked image is downloaded and put centred over the preview, as big as half of it
            shadowOf(decor).receiveResult(picker.intent, Activity.RESULT_OK, picked);
            // The image downloads in the background, so the wait ends only when the sticker is in
            // the decor list.
            await(() -> animation.getDecorItems().size() == 1);
            View preview = decor.findViewById(R.id.preview_video);
            View decorView = decor.findViewById(R.id.preview_sticker);
            assertEquals(preview.getWidth(), decorView.getWidth());
            assertEquals(preview.getHeight(), decorView.getHeight());
            DecorItem sticker = animation.getDecorItems().get(0);
            float side = decorView.getWidth();
            // The sticker's X equals half the overlay's side, the centre, and its width is half
            // the side too.
            assertEquals(side / 2, sticker.getX(), 0.5f);
            assertEquals(side / 2, sticker.getWidth(), 0.5f);

            // Dragging from the centre by side/8 to the right moves X from side/2 to 5/8 of the
            // side.
            touch(decorView, MotionEvent.ACTION_DOWN, side / 2, side / 2);
            touch(decorView, MotionEvent.ACTION_MOVE, side / 2 + side / 8, side / 2);
            touch(decorView, MotionEvent.ACTION_UP, side / 2 + side / 8, side / 2);
            assertEquals(side * 5 / 8, sticker.getX(), 1f);

            // trimmed to [2 s, 4 s] of the 5 s video with its row's trim bar
            RecyclerView rows = decor.findViewById(R.id.recycler_view);
            await(() -> rows.findViewHolderForAdapterPosition(0) != null);
            TrimView trim = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.trim_view);
            // Each trim handle is 12 dp wide; the track between the handles maps onto the 5 s
            // video, so 2/5 of it is 2 s and 4/5 is 4 s.
            float handle = 12 * context.getResources().getDisplayMetrics().density;
            float track = trim.getWidth() - 2 * handle;
            drag(trim, handle / 2, handle + track * 2 / 5);
            drag(trim, trim.getWidth() - handle / 2, handle + track * 4 / 5);
            assertEquals(2f, sticker.getStartTime(), 0.05f);
            assertEquals(4f, sticker.getEndTime(), 0.05f);
            // The sticker stays in Animation2's list after the activity closes, so the render
            // below still draws it.
            decor.finish();

            // drawn into the video's frames in its range only, at the moved place (5/8 of 100)
            assertTrue(Color.red(videoPixel(45, 70, 50)) > 200);
            assertTrue(Color.red(videoPixel(45, 30, 50)) < 50);
            assertTrue(Color.red(videoPixel(25, 70, 50)) < 50);
            assertTrue(Color.red(videoPixel(65, 70, 50)) < 50);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void textEditorStopsAtTheHiddenStringsClassDisplayUtils() {
        VideoDecorActivity decor = Robolectric.buildActivity(VideoDecorActivity.class,
                new Intent(context, VideoDecorActivity.class).putExtra("subtitles", true)).setup().get();
        ShadowActivity.IntentForResult editor = shadowOf(decor).getNextStartedActivityForResult();
        // With "subtitles" true, the activity opens the text editor under request code 1008.
        assertEquals(1008, editor.requestCode);

        ActivityTextEditor text = Robolectric.buildActivity(ActivityTextEditor.class, editor.intent).setup().get();
        ((TextView) text.findViewById(R.id.text_editor)).setText("Hello");
        try {
            // The done action ends in a NoClassDefFoundError naming DisplayUtils, and no subtitle
            // is added.
            shadowOf(text).clickMenuItem(R.id.menu_action_done);
            fail("DisplayUtils loaded");
        } catch (NoClassDefFoundError expected) {
            assertTrue(expected.getMessage().contains("DisplayUtils"));
        }
        assertTrue(animation.getSubtitleDecors().isEmpty());
    }

    @Test
    public void textFromTheEditorIsCentredAnimatedAndRenderedInItsRange() throws Exception {
        VideoDecorActivity decor = Robolectric.buildActivity(VideoDecorActivity.class,
                new Intent(context, VideoDecorActivity.class).putExtra("subtitles", true)).setup().get();
        ShadowActivity.IntentForResult editor = shadowOf(decor).getNextStartedActivityForResult();
        // what the editor hands back: its text Frame last in the subtitle list, and "decor"
        Frame text = new Frame();
        text.setBitmap(solid(120, 40, Color.GREEN));
        animation.getSubtitleDecors().add(text);
        // The activity reacts to the "decor" extra by taking the last Frame in the subtitle list
        // as the new text.
        shadowOf(decor).receiveResult(editor.intent, Activity.RESULT_OK, new Intent().putExtra("decor", true));

        float side = decor.findViewById(R.id.preview_sticker).getWidth();
        // The text is centred on both axes, and its end time is the video's full 5 s.
        assertEquals(side / 2, text.getX(), 0.5f);
        assertEquals(side / 2, text.getY(), 0.5f);
        assertEquals(5f, text.getEndTime(), 0f);

        RecyclerView modes = decor.findViewById(R.id.recycler_view_anim);
        await(() -> modes.findViewHolderForAdapterPosition(0) != null);
        // The first entry in the animation list sets FlipMode.NONE.
        modes.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(FlipMode.NONE, text.getFlipMode());

        // At 15 frames per second, frame 29 is about 1.93 s, before the 2 s start, and frame 30 is
        // exactly 2 s, where the green text first shows.
        text.setStartTime(2f);
        assertTrue(Color.green(videoPixel(29, 50, 50)) < 50);
        assertTrue(Color.green(videoPixel(30, 50, 50)) > 200);

        // a tap on the delete handle (the top-left corner) removes it from the list
        View decorView = decor.findViewById(R.id.preview_sticker);
        // The point lies half of the 120 x 40 bitmap up and left of the centre, the text's
        // top-left corner at unscaled size.
        touch(decorView, MotionEvent.ACTION_DOWN, side / 2 - 60, side / 2 - 20);
        touch(decorView, MotionEvent.ACTION_UP, side / 2 - 60, side / 2 - 20);
        assertTrue(animation.getSubtitleDecors().isEmpty());
    }

    /**
     * Depth-first in child order; returns the first RecyclerView found, or null if the tree has
     * none.
     */
    private static RecyclerView findGrid(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findGrid(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
