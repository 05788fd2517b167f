/*
 * Assembles a request URL from a base URL, a command number, the device language, a fixed version
 * and package name, and that package's last update time. The base URL can be replaced from stored
 * preferences, under the same lock.
 */
package unnamed;

import android.content.Context;

import java.util.Locale;

public class UrlBuilder {

    private static final Object LOCK = new Object();
    private static String baseUrl = UrlConstants.DEFAULT_BASE_URL;

    public static String buildUrl(Context context, int command) {
        synchronized (LOCK) {
            // Command 1004 alone uses the alternate base, so loadBaseUrl does not change its URL.
            return (command == 1004 ? UrlConstants.ALTERNATE_BASE_URL : baseUrl) +
                    UrlConstants.COMMAND_PARAM +
                    command +
                    UrlConstants.LANGUAGE_PARAM +
                    Locale.getDefault().getLanguage() +
                    UrlConstants.VERSION_PARAM +
                    9 +
                    UrlConstants.PACKAGE_PARAM +
                    "com.example.slideshow.videomaker" +
                    UrlConstants.UPDATE_TIME_PARAM +
                    PackageUtils2.getLastUpdateTime(context, "com.example.slideshow.videomaker");
        }
    }

    public static void loadBaseUrl(Context context) {
        synchronized (LOCK) {
            baseUrl = AppPrefs.getString(context, "BASE_URL", baseUrl);
        }
    }
}
