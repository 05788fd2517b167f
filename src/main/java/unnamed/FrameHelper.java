package unnamed;

/**
 * Timing of the slides at 15 frames a second. Slide i starts at i * (speed - 1) s and lasts speed
 * s, so two slides overlap for 15 frames: the transition into the later one.
 */
public class FrameHelper {

    /**
     * @return {first frame, end frame (exclusive)} of the slide; [0] starts its transition in
     */
    public static int[] getFrameRange(int slideIndex) {
        int start = (int) (slideIndex * (Settings.speed - 1) * 15);
        return new int[]{start, (int) (start + Settings.speed * 15)};
    }

    /**
     * The 15 frames at the start of the slide, where the previous slide is still shown.
     */
    public static boolean isInTransition(int slideIndex, int frame) {
        int start = getFrameRange(slideIndex)[0];
        return frame >= start && frame < (int) (start + 15.0f);
    }

    /**
     * The last 15 frames of the slide.
     */
    public static boolean isFadeOut(int slideIndex, int frame) {
        int end = getFrameRange(slideIndex)[1];
        return frame >= end - 15 && frame < end;
    }
}
