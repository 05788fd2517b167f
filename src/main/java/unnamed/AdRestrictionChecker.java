package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;

public class AdRestrictionChecker {

    /** No ads at all: ads are switched off, or the user is premium. */
    public static boolean isAdFree(Context context) {
        return !AdConstants.ADS_ENABLED || AdPreferences.isPremium(context);
    }

    /** An ad request can't be made: no context, or no network. */
    public static boolean isInvalidRequest(Context context) {
        return context == null || !NetworkChecker.isConnected(context);
    }

    /** The user restricts this app's data use (Data Saver), so ads are to be spared. */
    public static boolean isRestricted(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return Build.VERSION.SDK_INT >= 24 && manager != null
                    && manager.getRestrictBackgroundStatus() == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED;
        } catch (Throwable e) {
            return false;
        }
    }
}
