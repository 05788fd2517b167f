package unnamed;

import android.app.Activity;
import android.view.View;

/** NativeAdBinder.renderTemplate under the name VideoDecorActivity calls it by. */
public class AdTemplateLoader {

    public static void load(Activity activity, View templateView, boolean visible) {
        NativeAdBinder.renderTemplate(activity, templateView, visible);
    }
}
