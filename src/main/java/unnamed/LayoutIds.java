package unnamed;

import com.rendazo.slideshow.videomaker.R;

/** The Audience Network native ad layouts: large or side by side, and the native banners of 120 and 50 dp. */
public final class LayoutIds {
    public static final int ap_ad_fan_native = R.layout.ap_ad_fan_native;
    public static final int ap_ad_fan_native_horizontal = R.layout.ap_ad_fan_native_horizontal;
    public static final int ap_ad_fan_native_banner = R.layout.ap_ad_fan_native_banner;
    public static final int ap_ad_fan_native_banner_tiny = R.layout.ap_ad_fan_native_banner_tiny;

    private LayoutIds() {
    }
}
