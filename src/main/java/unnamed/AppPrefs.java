package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The app's string-valued settings store (BASE_URL, AD_DIALOG_MAX_SHOW, SPLASH_AD, FFMPEG_ASYNC).
 * Values are kept as text; typed reads parse them through StringParser with the given default.
 */
public class AppPrefs {

    public static void setString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return StringParser.parseIntOrDefault(getString(context, key, null), defaultValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return StringParser.parseBooleanOrDefault(getString(context, key, null), defaultValue);
    }
}
