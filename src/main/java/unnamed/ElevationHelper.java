/*
 * Chooses shadow implementations by an int key. Elevation changes go to a view's background only
 * when that background is a ShadowDrawable; other backgrounds are left untouched.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ElevationHelper {

    final static int BASE = 0;
    final static int JELLY_BEAN = 1;

    /**
     * Any key other than JELLY_BEAN or BASE falls back to createDefaultShadowImpl. That also
     * returns a ShadowImplBase, so unknown keys behave like BASE.
     */
    static ShadowImpl createShadowImpl(int version) {
        switch (version) {
            case JELLY_BEAN:
                return new ShadowImplJellyBean();
            case BASE:
                return new ShadowImplBase();
            default:
                return createDefaultShadowImpl();
        }
    }

    /**
     * Returns the default implementation.
     */
    static ShadowImpl createDefaultShadowImpl() {
        return new ShadowImplBase();
    }

    static ShadowImplLollipop createLollipopShadowImpl() {
        return new ShadowImplLollipop();
    }

    public static void setElevation(View view, float elevation) {
        Drawable background = view.getBackground();
        if (background instanceof ShadowDrawable ) {
            ((ShadowDrawable)background).setElevation(elevation);
        }
    }

    public static void refreshElevation(View view) {
        Drawable background = view.getBackground();
        if (background instanceof ShadowDrawable) {
            updateShadowColor(view, (ShadowDrawable) background);
        }
    }
    public static void updateShadowColor(View view, ShadowDrawable shadowDrawable){
        // The parent elevation is pushed only when the drawable has its elevation overlay enabled;
        // otherwise refreshElevation does nothing.
        if (shadowDrawable.isElevationOverlayEnabled()) {
            shadowDrawable.setParentElevation(com.google.android.material.internal.r.g(view));
        }
    }


}
