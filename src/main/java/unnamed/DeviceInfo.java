/*
 * Reads two values through a Context: the flags of this app's ApplicationInfo, and the device's
 * ANDROID_ID secure setting.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;

public class DeviceInfo {

    /** The flags of this app's ApplicationInfo (debuggable, system, ...). */
    public static int getFlags(Context context) {
        return context.getApplicationInfo().flags;
    }

    public static String getDeviceId(Context context) {
        // ANDROID_ID is read from the system's secure settings through the content resolver.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
