package unnamed;

import android.graphics.Matrix;

/**
 * A BaseEffect with the perspective turn of the 3-D transitions.
 */
public abstract class TransitionEffect extends BaseEffect {

    public TransitionEffect(Animation2 animation) {
        super(animation);
    }

    /**
     * Post-concats to matrix a turn of degrees about the vertical line x = pivotX, seen in
     * perspective from distance depth; positive degrees send the right side away.
     */
    protected void rotateY(Matrix matrix, float degrees, float pivotX, float pivotY, float depth) {
        double angle = Math.toRadians(degrees);
        float[] src = {pivotX - 100, pivotY - 100, pivotX + 100, pivotY - 100, pivotX + 100, pivotY + 100, pivotX - 100, pivotY + 100};
        float[] dst = new float[8];
        for (int i = 0; i < 8; i += 2) {
            float dx = src[i] - pivotX;
            float scale = depth / (depth + dx * (float) Math.sin(angle));
            dst[i] = pivotX + dx * (float) Math.cos(angle) * scale;
            dst[i + 1] = pivotY + (src[i + 1] - pivotY) * scale;
        }
        Matrix rotation = new Matrix();
        rotation.setPolyToPoly(src, 0, dst, 0, 4);
        matrix.postConcat(rotation);
    }
}
