/*
 * Reads whether the user is marked premium from a private shared-preferences store, swallowing
 * every failure so callers always get a boolean.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class AdPreferences {

    /**
     * Returns null when context is null or the lookup throws; mode 0 is the private mode.
     */
    private static SharedPreferences getPreferences(Context context) {
        SharedPreferences sharedPreferences = null;
        if (context != null) {
            try {
                sharedPreferences = context.getSharedPreferences("ap_ads_preferences", 0);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return sharedPreferences;
    }

    public static boolean isPremium(Context context) {
        try {
            SharedPreferences preferences = getPreferences(context);
            // False when the store is missing or the key was never written.
            return preferences != null && preferences.getBoolean("key_ad_premium", false);
        } catch (Throwable th) {
            th.printStackTrace();
            return false;
        }
    }
}
