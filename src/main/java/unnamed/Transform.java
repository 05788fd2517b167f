package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.util.Random;

/**
 * Motion of a photo over its slide (Ken Burns).
 */
public abstract class Transform {
    protected Random random = new Random();

    /**
     * Sets matrix (reset by the caller) to place bitmap on a width x height canvas at the frame.
     */
    public abstract void transform(int mode, Matrix matrix, Bitmap bitmap, int slideIndex, int frame, int width, int height);

    /**
     * Picks a random motion and returns it, to be passed back to transform as the mode.
     */
    public abstract int randomize();
}
