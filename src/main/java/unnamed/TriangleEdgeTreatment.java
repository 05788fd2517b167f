/*
 * Draws a triangular notch on a shape edge. Three path points, centered on the given center, form
 * an isosceles right triangle whose size comes only from the inset given at construction.
 */
package unnamed;

import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.ShapePath;

public final class TriangleEdgeTreatment extends EdgeTreatment {

    private final float inset;

    public TriangleEdgeTreatment(float inset) {
        // The stored inset is 0.001 smaller than the value passed in, and every getEdgePath call uses
        // this reduced value.
        this.inset = inset - 0.001f;
    }

    @Override
    public void getEdgePath(
            float length, float center, float interpolation, ShapePath path) {
        // Half-width h = inset·√2/2; the square root on the next line gives the same number, since
        // inset² − h² = inset²/2.
        float halfWidth =
                (float) (inset * Math.sqrt(2) / 2);
        float inclineBottom =
                (float) Math.sqrt(Math.pow(inset, 2) - Math.pow(halfWidth, 2));
        // Every point is shifted by −inset·(√2 − 1); the two later assignments recompute this same
        // value.
        float offsetY =
                (float)
                        -(
                                (inset * Math.sqrt(2)) -
                                        inset);
        // Example with inset 10.001 (stored as 10): h ≈ 7.071 and the shift is ≈ −4.142, so the
        // points are (center−7.071, 2.929), (center, −4.142) and (center+7.071, 2.929), which puts
        // a 90° angle at the apex.
        path.reset(center - halfWidth, inclineBottom + offsetY);
        offsetY =
                (float)
                        -(
                                (inset * Math.sqrt(2)) -
                                        inset);
        path.lineTo(center, offsetY);
        offsetY =
                (float)
                        -(
                                (inset * Math.sqrt(2)) -
                                        inset);
        path.lineTo(center + halfWidth, inclineBottom + offsetY);
    }

    boolean isEdgeShaped() {
        return true;
    }
}
