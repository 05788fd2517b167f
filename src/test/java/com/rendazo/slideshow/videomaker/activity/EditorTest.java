/*
 * Drives the editor flow under Robolectric with a fake media store. The flow covers picking photos
 * from the main menu and the picker, choosing transitions in their panel and playing the preview.
 * It also covers reordering photos in the sort screen, and choosing, trimming, capping and joining
 * music to the saved video. setUp fills FakeMedia with four coloured JPEGs and sets the static
 * limits and speed. The helpers tap rows, drag views and wait on the main looper. Audio is made
 * and measured by running the ffmpeg and ffprobe programs, which must be on the machine's path.
 */
package com.rendazo.slideshow.videomaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.rendazo.slideshow.videomaker.R;
import com.rendazo.slideshow.videomaker.widget.NavigationMusicView;
import com.rendazo.slideshow.videomaker.widget.NavigationTransitionView;
import com.rendazo.slideshow.videomaker.widget.TrimView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import unnamed.Animation2;
import unnamed.BlindTransition;
import unnamed.Constants;
import unnamed.Settings;
import unnamed.TrimDialog;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The device's media store: the images and audio files a test puts there. */
    public static class FakeMedia extends ContentProvider {
        /**
         * These lists are static because Robolectric creates the provider instance itself. Tests
         * fill them before opening screens, and setUp clears them because they outlive a test.
         */
        static final List<String> images = new ArrayList<>(), audio = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            // A URI whose path contains /audio/ gets the audio list and any other gets the images.
            // Selection, arguments and sort are not applied, so each query returns the whole list
            // in insertion order, in one DATA column.
            for (String path : uri.getPath().contains("/audio/") ? audio : images) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        FakeMedia.images.clear();
        FakeMedia.audio.clear();
        // Registered under the media store's authority, so the app's MediaStore queries reach
        // FakeMedia.
        Robolectric.setupContentProvider(FakeMedia.class, MediaStore.AUTHORITY);
        // Four 40x30 solid JPEGs in red, green, blue and yellow; the colour lets the preview test
        // tell which slide is drawn.
        for (int i = 0; i < 4; i++) {
            File photo = folder.newFile("photo" + i + ".jpg");
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(new int[]{Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW}[i]);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            FakeMedia.images.add(photo.getPath());
        }
        // These settings are static, so each test sets them again: slides of 3 s, and a selection
        // of 2 to 3 photos.
        Settings.speed = 3f;
        Constants.minItems = 2;
        Constants.maxItems = 3;
    }

    /** Ad loads a screen began end (no fill) before the next test shares the ad manager. */
    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
    }

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Real time rather than looper time bounds the wait, because work on background threads
        // moves only with the wall clock. Each round runs pending main-thread work and sleeps 20
        // ms. The final assert fails if done is still false after 60 s.
        long deadline = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The row of a list at position, scrolled to and laid out. */
    static View row(RecyclerView list, int position) {
        // Scrolling, then measuring and laying out at 480x800, makes the holder exist; without the
        // layout pass, findViewHolderForAdapterPosition finds none.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** An mp3 tone of the given length on the device, with the duration the device reports. */
    File mp3(String name, int seconds) throws Exception {
        File file = new File(folder.getRoot(), name);
        // A 440 Hz sine from ffmpeg's lavfi source, encoded to MP3. The -y option overwrites a
        // file left by an earlier call with the same name.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds,
                "-c:a", "libmp3lame", file.getPath(), "-y").start();
        assertEquals(0, ffmpeg.waitFor());
        // The shadow retriever does not read files, so the duration in milliseconds is registered
        // for this path; 10 s gives 10000.
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(seconds * 1000));
        return file;
    }

    static double seconds(String path) throws Exception {
        // csv=p=0 prints only the duration in seconds on one line, with no label to strip.
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", path).start();
        return Double.parseDouble(new Scanner(probe.getInputStream()).nextLine().trim());
    }

    static VideoMakerActivity openEditor(List<String> photos) {
        // KEY_DATA_RESULT carries the photo paths. They are copied into an ArrayList because the
        // extra requires one, and subList or nCopies do not give it.
        return Robolectric.buildActivity(VideoMakerActivity.class,
                new Intent().putStringArrayListExtra("KEY_DATA_RESULT", new ArrayList<>(photos))).setup().get();
    }

    /** Taps "add music" in the editor's music panel and answers with the chooser's result. */
    static void addMusic(VideoMakerActivity editor, String path) {
        editor.findViewById(R.id.layout_add_music).performClick();
        Intent choose = shadowOf(editor).getNextStartedActivity();
        // When no chooser was started, as when the music cap is reached, nothing is answered.
        if (choose != null) {
            shadowOf(editor).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("KEY_FILE_PATH", path));
        }
    }

    static void touch(View view, int action, float x, float y) {
        // Down time and meta state are 0; the event is recycled after dispatch because obtain
        // takes it from a pool.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * One move between down and up, all at y 10.
     */
    static void drag(View view, float from, float to) {
        touch(view, MotionEvent.ACTION_DOWN, from, 10);
        touch(view, MotionEvent.ACTION_MOVE, to, 10);
        touch(view, MotionEvent.ACTION_UP, to, 10);
    }

    static ChooseFileActivity openChooser(Intent choose) throws InterruptedException {
        ChooseFileActivity chooser = Robolectric.buildActivity(ChooseFileActivity.class, choose).setup().get();
        // the ad frame's placeholder takes the screen until its timeout (no fill)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        idleUntil(() -> chooser.findViewById(R.id.recycler_view) != null);
        return chooser;
    }

    static TrimDialog pickSong(ChooseFileActivity chooser, int position) {
        // Tapping a row opens the trim dialog; idling commits the fragment transaction so the tag
        // lookup finds it.
        row(chooser.findViewById(R.id.recycler_view), position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (TrimDialog) chooser.getSupportFragmentManager().findFragmentByTag("dialog-trim");
    }

    static <T extends View> T find(View view, Class<T> type) {
        // Searches depth-first, checking the view itself first, and returns the first match or
        // null.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void photosPickedFromTheMainMenuOpenTheEditor() throws Exception {
        // Storage is granted before the menu is built so the video maker button can go on to the
        // picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityMainMenu menu = Robolectric.buildActivity(ActivityMainMenu.class).setup().get();
        menu.findViewById(R.id.ll_video_maker).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(menu).getNextStartedActivity();
        ActivityPickImage picker = Robolectric.buildActivity(ActivityPickImage.class, pick).setup().get();
        RecyclerView grid = picker.findViewById(R.id.recycler_view);
        // The grid is polled until its adapter holds FakeMedia's four photos.
        idleUntil(() -> grid.getAdapter().getItemCount() == 4);
        // Photos are tapped in the order 2 then 0, and the result keeps that tap order, not the
        // grid's.
        row(grid, 2).performClick();
        row(grid, 0).performClick();
        shadowOf(picker).clickMenuItem(R.id.menu_action_done);
        assertTrue(picker.isFinishing());
        // The picker's result is handed to the menu by hand, because the two activities are built
        // separately.
        shadowOf(menu).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        Intent editor = shadowOf(menu).getNextStartedActivity();
        assertEquals(VideoMakerActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(List.of(FakeMedia.images.get(2), FakeMedia.images.get(0)), editor.getStringArrayListExtra("KEY_DATA_RESULT"));
    }

    @Test
    public void pickerKeepsTheSelectionWithinTheLimitsCountingThePhotosAlreadyInTheSlideshow() throws Exception {
        // limits 2..3 with 1 photo in the slideshow: 1 or 2 more
        ActivityPickImage picker = Robolectric.buildActivity(ActivityPickImage.class, new Intent().putExtra("KEY_INDEX", 1)).setup().get();
        RecyclerView grid = picker.findViewById(R.id.recycler_view);
        idleUntil(() -> grid.getAdapter().getItemCount() == 4);
        // Done with nothing selected is refused, so the picker stays open.
        shadowOf(picker).clickMenuItem(R.id.menu_action_done);
        assertFalse(picker.isFinishing());
        // With room for 2 more: 0 and 1 are selected and 2 is refused as a third. Tapping 0 again
        // deselects it, and 3 joins, leaving photos 1 and 3.
        for (int position : new int[]{0, 1, 2, 0, 3}) {
            row(grid, position).performClick();
        }
        shadowOf(picker).clickMenuItem(R.id.menu_action_done);
        assertEquals(List.of(FakeMedia.images.get(1), FakeMedia.images.get(3)),
                shadowOf(picker).getResultIntent().getStringArrayListExtra("KEY_DATA_RESULT"));
    }

    @Test
    public void eachTransitionPickedInItsPanelGoesIntoTheSlideshow() {
        VideoMakerActivity editor = openEditor(FakeMedia.images);
        // the strip highlights its first entry before any tap, and the slideshow has it
        assertTrue(Animation2.getInstance().getTransition() instanceof BlindTransition);
        // The view carrying this drawable's id opens the transition panel.
        editor.findViewById(R.drawable.ic_toys_black_24dp).performClick();
        NavigationTransitionView panel = editor.findViewById(R.id.navigation_transition);
        assertEquals(View.VISIBLE, panel.getVisibility());
        RecyclerView strip = panel.findViewById(R.id.recycler_view);
        Set<Class<?>> picked = new HashSet<>();
        for (int i = 0; i < strip.getAdapter().getItemCount(); i++) {
            // Each tap must switch the slideshow to that entry's class. 19 distinct classes mean
            // no two entries repeat a transition.
            row(strip, i).performClick();
            assertEquals(panel.getTransitionClass(i), Animation2.getInstance().getTransition().getClass());
            picked.add(panel.getTransitionClass(i));
        }
        assertEquals(19, picked.size());
    }

    @Test
    public void previewPlaysAt15FramesASecondAndPauses() {
        VideoMakerActivity editor = openEditor(FakeMedia.images);
        TextView start = editor.findViewById(R.id.text_start);
        // 4 slides of 3 s, each starting 2 s after the one before: 9 s
        assertEquals("00:09", ((TextView) editor.findViewById(R.id.text_end)).getText().toString());
        editor.findViewById(R.id.turn_button).performClick();
        // one frame a tick of 65 ms: frame 15 (second 1) is the 16th
        for (int tick = 1; tick <= 16; tick++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(65));
            assertEquals(tick == 16 ? "00:01" : "00:00", start.getText().toString());
        }
        // A second tap pauses; 2 more seconds of looper time leave the timer at 00:01.
        editor.findViewById(R.id.turn_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("00:01", start.getText().toString());
        // the preview shows slide 0 (red)
        View preview = editor.findViewById(R.id.preview_video);
        Bitmap shown = Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888);
        preview.draw(new Canvas(shown));
        // The loose bounds allow for JPEG colour shifts in the red slide.
        int pixel = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 50 && Color.blue(pixel) < 50);
    }

    @Test
    public void photosDraggedInTheSortScreenReorderTheSlideshow() throws Exception {
        VideoMakerActivity editor = openEditor(FakeMedia.images.subList(0, 3));
        shadowOf(editor).clickMenuItem(R.id.menu_action_sort);
        Intent sort = shadowOf(editor).getNextStartedActivity();
        ActivitySortPhoto sorter = Robolectric.buildActivity(ActivitySortPhoto.class, sort).setup().get();
        RecyclerView grid = sorter.findViewById(R.id.recycler_view_selected);
        // the ad frame's placeholder takes the screen until its timeout (no fill)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // The first and third of the three photos, whose places set where the drag starts and
        // ends.
        View first = grid.getChildAt(0), last = grid.getChildAt(2);
        float y = first.getHeight() / 2f;
        touch(grid, MotionEvent.ACTION_DOWN, first.getWidth() / 2f, y);
        // the dragged photo passes the last one's right edge
        float end = last.getRight() - first.getWidth() / 4f;
        // Moves in 10 px steps with 20 ms of looper time between them, so the grid sees a gradual
        // drag past each photo.
        for (float x = first.getWidth() / 2f; x <= end; x += 10) {
            touch(grid, MotionEvent.ACTION_MOVE, x, y);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        touch(grid, MotionEvent.ACTION_UP, end, y);
        shadowOf(sorter).clickMenuItem(R.id.menu_action_done);
        shadowOf(editor).receiveResult(sort, Activity.RESULT_OK, shadowOf(sorter).getResultIntent());
        // Photo 0 dragged past photo 2 goes to the end, giving the order 1, 2, 0.
        assertEquals(List.of(FakeMedia.images.get(1), FakeMedia.images.get(2), FakeMedia.images.get(0)),
                Animation2.getInstance().getPhotos());
    }

    @Test
    public void musicPickedAndTrimmedInTheChooserJoinsTheEditor() throws Exception {
        FakeMedia.audio.add(mp3("song.mp3", 10).getPath());
        VideoMakerActivity editor = openEditor(FakeMedia.images);
        editor.findViewById(R.drawable.ic_play_music_48dp).performClick();
        editor.findViewById(R.id.layout_add_music).performClick();
        Intent choose = shadowOf(editor).getNextStartedActivity();
        ChooseFileActivity chooser = openChooser(choose);
        TrimDialog trim = pickSong(chooser, 0);
        TrimView bar = find(trim.getDialog().getWindow().getDecorView(), TrimView.class);
        // handle is 12 dp in pixels, and track is the width between the two handles. A point at
        // handle + track * s / 10 stands for second s of the 10 s song, so the two drags set
        // seconds 2 and 7.
        float handle = 12 * bar.getResources().getDisplayMetrics().density, track = bar.getWidth() - 2 * handle;
        // seconds 2 to 7 of 10
        drag(bar, handle / 2, handle + track * 2 / 10);
        drag(bar, bar.getWidth() - handle / 2, handle + track * 7 / 10);
        ((AlertDialog) trim.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(chooser::isFinishing);
        Intent result = shadowOf(chooser).getResultIntent();
        String trimmed = result.getStringExtra("KEY_FILE_PATH");
        // Seconds 2 to 7 give a 5 s file, within 0.1 s.
        assertEquals(5, seconds(trimmed), 0.1);
        shadowOf(editor).receiveResult(choose, Activity.RESULT_OK, result);
        NavigationMusicView music = editor.findViewById(R.id.navigation_music);
        // The editor's music list holds the trimmed file, not the original song.
        assertEquals(trimmed, music.getMusicList().get(0).getPath());
    }

    @Test
    public void aSongPickedAfterACancelledTrimStartsAtZero() throws Exception {
        // Two songs of 10 s and 4 s; only the first one's trim is moved, and that trim is then
        // cancelled.
        FakeMedia.audio.add(mp3("a.mp3", 10).getPath());
        FakeMedia.audio.add(mp3("b.mp3", 4).getPath());
        VideoMakerActivity editor = openEditor(FakeMedia.images);
        editor.findViewById(R.drawable.ic_play_music_48dp).performClick();
        editor.findViewById(R.id.layout_add_music).performClick();
        ChooseFileActivity chooser = openChooser(shadowOf(editor).getNextStartedActivity());
        TrimDialog trim = pickSong(chooser, 0);
        TrimView bar = find(trim.getDialog().getWindow().getDecorView(), TrimView.class);
        float handle = 12 * bar.getResources().getDisplayMetrics().density;
        drag(bar, handle / 2, handle + (bar.getWidth() - 2 * handle) * 2 / 10); // start at second 2
        trim.getDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // The 4 s song picked after the cancel must start at zero, so confirming without any drag
        // keeps all 4 s.
        trim = pickSong(chooser, 1);
        ((AlertDialog) trim.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(chooser::isFinishing);
        assertEquals(4, seconds(shadowOf(chooser).getResultIntent().getStringExtra("KEY_FILE_PATH")), 0.1);
    }

    @Test
    public void savingJoinsTheMusicCutToTheVideoLengthThenOpensTheSaveScreen() throws Exception {
        VideoMakerActivity editor = openEditor(FakeMedia.images.subList(0, 3));
        editor.findViewById(R.drawable.ic_play_music_48dp).performClick();
        // Two 5 s songs make 10 s of music against a video of about 7 s.
        addMusic(editor, mp3("a.mp3", 5).getPath());
        addMusic(editor, mp3("b.mp3", 5).getPath());
        shadowOf(editor).clickMenuItem(R.id.menu_action_save);
        // Saving finishes later than the menu tap, so the looper is idled until a screen has been
        // started.
        idleUntil(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent save = shadowOf(editor).getNextStartedActivity();
        assertEquals(SaveVideoActivity.class.getName(), save.getComponent().getClassName());
        assertEquals(720, save.getIntExtra("KEY_INDEX", 0));
        // 3 slides: frames 0..105, 7.07 s; 10 s of music cut to 7
        assertEquals(7, seconds(save.getStringExtra("KEY_FILE_PATH")), 0.1);
    }

    @Test
    public void musicIsCappedByTheSlideshowLengthAsTheEditorSetsIt() throws Exception {
        // 200 photos of 3 s: 600 s of video allow a track for every 180 s, so 3
        VideoMakerActivity editor = openEditor(Collections.nCopies(200, FakeMedia.images.get(0)));
        // One 1 s song added three times fills the cap of 3.
        String song = mp3("song.mp3", 1).getPath();
        for (int i = 0; i < 3; i++) {
            addMusic(editor, song);
        }
        editor.findViewById(R.id.layout_add_music).performClick();
        // A fourth add starts no chooser, so addMusic answered nothing and the list stays at
        // three.
        assertNull(shadowOf(editor).getNextStartedActivity());
        NavigationMusicView music = editor.findViewById(R.id.navigation_music);
        assertEquals(3, music.getMusicList().size());
    }
}
