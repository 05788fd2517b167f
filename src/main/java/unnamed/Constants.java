package unnamed;

/**
 * App-wide values. The photo limits come from the home config (ActivityMainMenu.onCheckUpdate);
 * the slide figures are set by the editor before NavigationMusicView reads them.
 */
public class Constants {
    /** Sub-folder of the app folder that holds the saved videos, listed by My videos. */
    public static final String VIDEO_FOLDER = "Video";

    public static int maxItems = 100;
    public static int minItems = 10;

    public static int slideCount;
    public static int slideDuration;
}
