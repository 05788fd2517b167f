/*
 * Null-tolerant checks for whether an Activity is still usable, plus a helper that sets a window
 * flag on API 21 and above.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

public class ActivityUtils {

  public static boolean isActivityUnusable(Activity activity) {
    return (activity == null) || activity.isFinishing()
      || isActivityDestroyed(activity);
  }

  public static boolean isActivityDestroyed(Activity activity) {
    // isDestroyed exists only from API 17, so older devices, and any throw from the call, fall
    // through to the null check, which reports false for a live reference.
    boolean isSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    if ((activity != null) && isSupported) {
      try {
        return activity.isDestroyed();
      } catch (Throwable throwable) {
        // Ignored.
      }
    }
    return activity == null;
  }

  public static void addFullScreenFlag(Window window) {
    try {
      if (window != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      }
    } catch (Exception e) {
    }
  }

}
