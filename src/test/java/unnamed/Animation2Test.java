/*
 * Checks the slideshow timing helpers and Animation2 drawing: how slides and transitions map to
 * frames at a given speed, when text animates in and out, and when and where a sticker is drawn.
 * The slideshow helper writes solid-colour JPEGs with Android's Bitmap, loads them into the shared
 * Animation2 singleton and clears its decor lists; render draws one frame into a new bitmap of the
 * video size. setUp puts Settings.speed back to 3, since one test changes it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Animation2Test {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A new slideshow of 3 s slides from photos of the given colours, drawn at 100 x 100.
     */
    static Animation2 slideshow(TemporaryFolder folder, int... colors) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (int color : colors) {
            Bitmap photo = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
            photo.eraseColor(color);
            File file = folder.newFile();
            try (FileOutputStream out = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            paths.add(file.getPath());
        }
        Settings.speed = 3f;
        Animation2 animation = Animation2.getInstance();
        animation.setPhotos(paths);
        animation.setVideoSize(100, 100);
        animation.setTransition(new BitmapRenderer(animation));
        animation.getDecorItems().clear();
        animation.getSubtitleDecors().clear();
        // Playing mode is the state in which draw includes the stickers; the sticker test later
        // turns it off.
        animation.setPlaying(true);
        return animation;
    }

    static Bitmap render(Animation2 animation, int frame, boolean withDecor) {
        Bitmap out = Bitmap.createBitmap(animation.getVideoWidth(), animation.getVideoHeight(), Bitmap.Config.ARGB_8888);
        animation.draw(new Canvas(out), frame, withDecor);
        return out;
    }

    /**
     * A margin under 16 per channel absorbs JPEG and scaling error.
     */
    static boolean near(int color, int expected) {
        return Math.abs(Color.red(color) - Color.red(expected)) < 16 && Math.abs(Color.green(color) - Color.green(expected)) < 16
                && Math.abs(Color.blue(color) - Color.blue(expected)) < 16;
    }

    @Before
    public void setUp() {
        Settings.speed = 3f;
    }

    @Test
    public void slidesOverlapByOneSecondOfTransition() {
        // toFrame(2f) is 30, so 15 frames a second; at speed 3 each slide is 45 frames and starts
        // 30 after the one before, so slide 2 covers 60 to 104, with transition 60..74 and
        // fade-out 90..104.
        assertTrue(Arrays.equals(new int[]{60, 105}, FrameHelper.getFrameRange(2)));
        assertFalse(FrameHelper.isInTransition(2, 59));
        assertTrue(FrameHelper.isInTransition(2, 60) && FrameHelper.isInTransition(2, 74));
        assertFalse(FrameHelper.isInTransition(2, 75));
        assertFalse(FrameHelper.isFadeOut(2, 89));
        assertTrue(FrameHelper.isFadeOut(2, 90) && FrameHelper.isFadeOut(2, 104));
        assertFalse(FrameHelper.isFadeOut(2, 105));

        Animation2 animation = Animation2.getInstance();
        animation.setPhotos(Arrays.asList("a.jpg", "b.jpg", "c.jpg"));
        // Three slides: 2 * 30 + 45 = 105; at speed 2.5 the steps are 22.5 and 37.5 frames, 45 +
        // 37.5 = 82.5, giving 82.
        assertEquals(105, animation.getFrameCount());
        Settings.speed = 2.5f;
        assertEquals(82, animation.getFrameCount());
        assertEquals(30, animation.toFrame(2f));
        // 105 frames at 15 a second is 7 s, whatever the speed.
        assertEquals(7f, animation.getDuration(105), 0f);
    }

    @Test
    public void textAnimatesInItsFirstAndLastSecond() {
        Frame text = new Frame();
        text.setStartTime(2f);
        text.setEndTime(6f);
        BaseSlide slide = new SimpleSlide();
        // Text from 2 s to 6 s covers frames 30 to 89; it animates in over 30..44 and out over
        // 75..89.
        assertFalse(slide.isIn(29, text));
        assertTrue(slide.isIn(30, text) && slide.isIn(44, text));
        assertFalse(slide.isIn(45, text) || slide.isOut(74, text));
        assertTrue(slide.isOut(75, text) && slide.isOut(89, text));
        assertFalse(slide.isOut(90, text));
    }

    @Test
    public void stickerShowsInItsTimeScaledFromThePreviewAndAlwaysOnExport() throws Exception {
        Animation2 animation = slideshow(folder, Color.BLACK);
        // The decor size is half the 100 x 100 video, so a 10 px sticker centred at 25,25 becomes
        // 20 px centred at 50,50.
        animation.setDecorSize(50, 50);
        Bitmap red = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        DecorItem sticker = new DecorItem(red, 25, 25, 10, 10, 1f);
        sticker.setStartTime(1f);
        sticker.setEndTime(2f);
        animation.getDecorItems().add(sticker);

        // The sticker's 1 s to 2 s is frames 15 to 29, so frames 14 and 30 show only the black
        // photo.
        assertTrue(near(render(animation, 14, true).getPixel(50, 50), Color.BLACK));
        Bitmap shown = render(animation, 15, true);
        // 10 preview px around the preview centre are 20 output px around the output centre
        assertTrue(near(shown.getPixel(50, 50), Color.RED));
        // x 58 is 8 px from the centre, inside the 10 px half-width; x 62 is 12 px away, outside
        // it.
        assertTrue(near(shown.getPixel(58, 50), Color.RED));
        assertTrue(near(shown.getPixel(62, 50), Color.BLACK));
        assertTrue(near(render(animation, 29, true).getPixel(50, 50), Color.RED));
        assertTrue(near(render(animation, 30, true).getPixel(50, 50), Color.BLACK));

        // the decor screen draws its items itself; the export draws them anyway
        animation.setPlaying(false);
        Bitmap preview = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // This draw call without the decor flag, outside playing mode, leaves the sticker out.
        animation.draw(new Canvas(preview), 20);
        assertTrue(near(preview.getPixel(50, 50), Color.BLACK));
        assertTrue(near(render(animation, 20, true).getPixel(50, 50), Color.RED));
    }
}
