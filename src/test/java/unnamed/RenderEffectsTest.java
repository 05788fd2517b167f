/*
 * Renders frames of small slideshows built by the Animation2Test helpers and compares single
 * pixels or whole bitmaps. This checks transitions, text animations and the preview view.
 * Two-slide shows go from red to blue, so the colour at a pixel tells which slide is showing. Each
 * effect only has to change the picture; none is compared against a reference image.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.rendazo.slideshow.videomaker.widget.PreviewVideoView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RenderEffectsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * NavigationTransitionView's entries, in its order.
     */
    private static final String[] TRANSITIONS = {"BlindTransition", "CircleTransition", "ZoomTransition",
            "ClockTransition", "DissolveTransition", "FadeEffect", "FlashTransition", "Roll2dTransition",
            "Whole3dTransition", "Flip3dTransition", "WipeTransition", "GridTransition", "TranslateTransition",
            "TriangleTransition", "ShapeTransition", "RotateTransition", "ExpandTransition", "CollapseTransition",
            "RectTransition"};

    @Test
    public void plainCutHoldsTheOutgoingSlideToTheEndOfTheWindow() throws Exception {
        // Frames 30 to 44 form the transition window, so with no transition set the red slide
        // holds through frame 44 and blue first appears at 45.
        Animation2 animation = Animation2Test.slideshow(folder, Color.RED, Color.BLUE);
        assertTrue(Animation2Test.near(Animation2Test.render(animation, 44, false).getPixel(50, 50), Color.RED));
        assertTrue(Animation2Test.near(Animation2Test.render(animation, 45, false).getPixel(50, 50), Color.BLUE));
    }

    @Test
    public void everyTransitionDiffersFromThePlainCutMidway() throws Exception {
        Animation2 animation = Animation2Test.slideshow(folder, Color.RED, Color.BLUE);
        // slide 1 starts at frame 30; 37 is midway through its 15-frame transition
        Bitmap cut = Animation2Test.render(animation, 37, false);
        for (String name : TRANSITIONS) {
            // Each class is looked up by name in the unnamed package and built through its
            // constructor that takes the Animation2. A name listed above with no such class or
            // constructor fails the test.
            BaseEffect transition = (BaseEffect) Class.forName("unnamed." + name)
                    .getConstructor(Animation2.class).newInstance(animation);
            // Each render below uses the transition that was just set.
            animation.setTransition(transition);
            assertFalse(name, cut.sameAs(Animation2Test.render(animation, 37, false)));
        }
    }

    @Test
    public void blindsRevealAgainWhenTheTransitionIsReplayed() throws Exception {
        Animation2 animation = Animation2Test.slideshow(folder, Color.RED, Color.BLUE);
        BlindTransition blinds = new BlindTransition(animation);
        blinds.setMode(0);
        animation.setTransition(blinds);
        // Plays the whole 15-frame window once, so the blinds have run to their end before frame
        // 30 is drawn again.
        for (int frame = 30; frame < 45; frame++) {
            Animation2Test.render(animation, frame, false);
        }
        // the first frame again clears one vertical stripe of fifteen: the outgoing red still fills most of a row
        Bitmap again = Animation2Test.render(animation, 30, false);
        int red = 0;
        for (int x = 0; x < again.getWidth(); x++) {
            red += Animation2Test.near(again.getPixel(x, again.getHeight() / 2), Color.RED) ? 1 : 0;
        }
        // Strictly more than half of the middle row's pixels must match red.
        assertTrue(red > again.getWidth() / 2);
    }

    @Test
    public void everyTextAnimationDiffersFromThePlainTextMidwayIn() throws Exception {
        // A single grey slide gives a flat background, and the yellow text bitmap stands out
        // against it.
        Animation2 animation = Animation2Test.slideshow(folder, Color.GRAY);
        animation.setDecorSize(100, 100);
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.YELLOW);
        Frame text = new Frame();
        text.setBitmap(bitmap);
        text.setX(50);
        text.setY(50);
        text.setStartTime(0f);
        text.setEndTime(4f);
        // The 40 by 20 yellow bitmap at (50, 50) is shown from time 0 to 4, and frame 7 falls
        // while it is still coming in.
        animation.getSubtitleDecors().add(text);
        text.setFlipMode(FlipMode.NONE);
        Bitmap plain = Animation2Test.render(animation, 7, true);
        for (FlipMode mode : FlipMode.values()) {
            text.setFlipMode(mode);
            // NONE produced the reference render, so the loop skips it and compares every other
            // FlipMode against that render.
            if (mode != FlipMode.NONE) {
                assertFalse(mode.name(), plain.sameAs(Animation2Test.render(animation, 7, true)));
            }
        }
    }

    @Test
    public void previewShowsTheFrameItSeeksTo() throws Exception {
        Animation2Test.slideshow(folder, Color.RED, Color.BLUE);
        PreviewVideoView view = new PreviewVideoView(RuntimeEnvironment.getApplication());
        // Measure and layout give the view a 50 by 50 size, so draw fills the whole bitmap and
        // (25, 25) is its centre.
        view.measure(View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 50, 50);
        Bitmap screen = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        // Frame 60 comes after the transition window and shows the blue slide. Seeking back to 10
        // must show red again, which shows that seeking works in both directions.
        view.seekTo(60);
        view.draw(new Canvas(screen));
        assertTrue(Animation2Test.near(screen.getPixel(25, 25), Color.BLUE));
        view.seekTo(10);
        view.draw(new Canvas(screen));
        assertTrue(Animation2Test.near(screen.getPixel(25, 25), Color.RED));
    }
}
