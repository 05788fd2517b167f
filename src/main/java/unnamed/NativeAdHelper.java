package unnamed;

import android.app.Activity;
import android.view.View;

/** NativeAdBinder.renderTemplate under the names the screens call it by. */
public class NativeAdHelper {

    public static void loadNativeAd(Activity activity, View templateView, boolean visible) {
        NativeAdBinder.renderTemplate(activity, templateView, visible);
    }

    public static void loadTemplateAd(Activity activity, View templateView, boolean visible) {
        NativeAdBinder.renderTemplate(activity, templateView, visible);
    }

    public static void loadTemplateAdInline(Activity activity, View templateView, boolean visible) {
        NativeAdBinder.renderTemplate(activity, templateView, visible);
    }
}
