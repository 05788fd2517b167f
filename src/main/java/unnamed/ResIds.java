/*
 * Static aliases of the generated R.id values for the native ad views, in a holder that cannot be
 * instantiated.
 */
package unnamed;

import com.rendazo.slideshow.videomaker.R;

/** The view ids of the Audience Network native ad layouts (res/layout/ap_ad_fan_native*.xml). */
public final class ResIds {
    public static final int native_ad_layout = R.id.native_ad_layout;
    public static final int native_ad_icon = R.id.native_ad_icon;
    public static final int native_ad_title = R.id.native_ad_title;
    public static final int native_ad_media = R.id.native_ad_media;
    public static final int native_ad_social_context = R.id.native_ad_social_context;
    public static final int native_ad_body = R.id.native_ad_body;
    public static final int native_ad_sponsored_label = R.id.native_ad_sponsored_label;
    public static final int native_ad_call_to_action = R.id.native_ad_call_to_action;
    public static final int ad_choices_container = R.id.ad_choices_container;

    /**
     * Private so the class only serves its static fields.
     */
    private ResIds() {
    }
}
