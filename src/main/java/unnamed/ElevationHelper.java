/*
 * Chooses corner treatments by corner family. Elevation changes go to a view's background only
 * when that background is a MaterialShapeDrawable; other backgrounds are left untouched.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.internal.ViewUtils;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.RoundedCornerTreatment;

public class ElevationHelper {

    /**
     * Any family other than CUT or ROUNDED falls back to createDefaultCornerTreatment. That also
     * returns a RoundedCornerTreatment, so unknown families behave like ROUNDED.
     */
    static CornerTreatment createCornerTreatment(int cornerFamily) {
        switch (cornerFamily) {
            case CornerFamily.CUT:
                return new CutCornerTreatment();
            case CornerFamily.ROUNDED:
                return new RoundedCornerTreatment();
            default:
                return createDefaultCornerTreatment();
        }
    }

    /**
     * Returns the default implementation.
     */
    static CornerTreatment createDefaultCornerTreatment() {
        return new RoundedCornerTreatment();
    }

    static EdgeTreatment createDefaultEdgeTreatment() {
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
            setParentAbsoluteElevation(view, (MaterialShapeDrawable) background);
        }
    }
    public static void setParentAbsoluteElevation(View view, MaterialShapeDrawable materialShapeDrawable){
        // The parent elevation is pushed only when the drawable has its elevation overlay enabled;
        // otherwise refreshElevation does nothing.
        if (materialShapeDrawable.isElevationOverlayEnabled()) {
            materialShapeDrawable.setParentAbsoluteElevation(ViewUtils.getParentAbsoluteElevation(view));
        }
    }


}
