package unnamed;

import android.app.Activity;
import android.view.View;

public class NativeAdBinder {

    /**
     * Shows (or hides) an ad frame's template view, the app's own part of the frame that stays under the ad. The ad
     * itself is loaded into the frame's monetize view.
     */
    public static void renderTemplate(Activity activity, View templateView, boolean visible) {
        if (templateView != null) {
            templateView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
