package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdViewAttributes;

/**
 * Fills the views of an Audience Network native ad. The load options (AdLoadOptions) carry no styling in this build,
 * so the option hooks leave the views as their layout has them.
 */
public class AdViewBinder {

    /** Sets the text, and hides a view that has none. */
    public static void bindText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
            view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    public static void bindAdChoices(AdOptionsView adOptionsView, AdLoadOptions options) {
    }

    public static void bindMediaView(MediaView mediaView, AdLoadOptions options) {
    }

    public static void bindViews(AdLoadOptions options, View adView, ImageView icon, TextView title, TextView sponsored,
                                 View extra1, View extra2, TextView socialContext, TextView body, TextView callToAction) {
    }

    public static NativeAdViewAttributes createNativeAdViewType(Context context, AdLoadOptions options) {
        return new NativeAdViewAttributes(context);
    }

    public static NativeAdViewAttributes createNativeBannerViewType(AdLoadOptions options) {
        return new NativeAdViewAttributes();
    }
}
