package unnamed;

/**
 * Parts of the config URLs built by UrlBuilder. No config server can be had here, so the bases
 * are placeholders on this machine; fetches to them fail and the cached copies are used.
 */
public class UrlConstants {
    public static final String DEFAULT_BASE_URL = "http://localhost/videomaker/api";
    public static final String ALTERNATE_BASE_URL = "http://localhost/videomaker/sticker";
    public static final String COMMAND_PARAM = "?cmd=";
    public static final String LANGUAGE_PARAM = "&lang=";
    public static final String VERSION_PARAM = "&version=";
    public static final String PACKAGE_PARAM = "&pkg=";
    public static final String UPDATE_TIME_PARAM = "&update_time=";
}
