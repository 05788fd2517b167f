/*
 * Chooses shadow implementations by an int key. Elevation changes go to a view's background only
 * when that background is a MaterialShapeDrawable; other backgrounds are left untouched.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.internal.ViewUtils;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.RoundedCornerTreatment;

public class ElevationHelper {

    final static int BASE = 0;
    final static int JELLY_BEAN = 1;

    /**
     * Any key other than JELLY_BEAN or BASE falls back to createDefaultShadowImpl. That also
     * returns a RoundedCornerTreatment, so unknown keys behave like BASE.
     */
    static CornerTreatment createShadowImpl(int version) {
        switch (version) {
            case JELLY_BEAN:
                return new CutCornerTreatment();
            case BASE:
                return new RoundedCornerTreatment();
            default:
                return createDefaultShadowImpl();
        }
    }

    /**
     * Returns the default implementation.
     */
    static CornerTreatment createDefaultShadowImpl() {
        return new RoundedCornerTreatment();
    }

    static EdgeTreatment createLollipopShadowImpl() {
        return new EdgeTreatment();
    }

    public static void setElevation(View view, float elevation) {
        Drawable background = view.getBackground();
        if (background instanceof MaterialShapeDrawable ) {
            ((MaterialShapeDrawable)background).setElevation(elevation);
        }
    }

    public static void refreshElevation(View view) {
        Drawable background = view.getBackground();
        if (background instanceof MaterialShapeDrawable) {
            updateShadowColor(view, (MaterialShapeDrawable) background);
        }
    }
    public static void updateShadowColor(View view, MaterialShapeDrawable shadowDrawable){
        // The parent elevation is pushed only when the drawable has its elevation overlay enabled;
        // otherwise refreshElevation does nothing.
        if (shadowDrawable.isElevationOverlayEnabled()) {
            shadowDrawable.setParentAbsoluteElevation(ViewUtils.getParentAbsoluteElevation(view));
        }
    }


}
