package unnamed;

import android.util.Log;

/**
 * Writes verbose and error messages to the Android log with an empty tag, but only while
 * Conf.debug is true.
 */
public class Logger {
    
    public static boolean isDebug() {
        return Conf.debug;
    }

    public static void logVerbose(String message) {
        if (isDebug()) {
            Log.v("", message);
        }
    }

    public static void logError(String message) {
        if (isDebug()) {
            Log.e("", message);
        }
    }
}
