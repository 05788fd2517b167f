package unnamed;

/**
 * Slideshow settings read by the renderer.
 */
public class Settings {
    /**
     * Seconds each photo is shown, its transitions included. Slides overlap by one second (the
     * transition), so it must be above 1. Set by the editor's duration tool.
     */
    public static float speed = 3f;
}
