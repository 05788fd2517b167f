/*
 * Slides the incoming slide in over the outgoing one, with the direction set by a mode of 0 to 3.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * The incoming slide slides in over the outgoing one, from the right, left, bottom or top (modes
 * 0-3).
 */
public class TranslateTransition extends ProgressTransition {
    /**
     * The initial 0 is replaced by randomizeMode in the constructor.
     */
    private int mode = 0;

    public TranslateTransition(Animation2 animation) {
        super(animation);
        randomizeMode();
    }

    @Override
    void drawTransition(Canvas canvas, Matrix prevMatrix, Bitmap previous, Matrix curMatrix, Bitmap bitmap, Paint paint, float progress, int width, int height) {
        // rest is the remaining offset fraction. At progress 0.2 on a 1000-wide canvas in mode 0,
        // the incoming slide sits 800 pixels to the right.
        float rest = 1 - progress;
        canvas.drawBitmap(previous, prevMatrix, paint);
        // Modes 0 and 1 shift on x (plus or minus); modes 2 and 3 shift on y. This changes the
        // caller's curMatrix.
        curMatrix.postTranslate((mode == 0 ? 1 : mode == 1 ? -1 : 0) * rest * width,
                (mode == 2 ? 1 : mode == 3 ? -1 : 0) * rest * height);
        canvas.drawBitmap(bitmap, curMatrix, paint);
    }

    @Override
    public void randomizeMode() {
        setMode(random.nextInt(4));
    }

    @Override
    public void setMode(int mode) {
        // Out-of-range modes are ignored and the current mode is kept.
        if (mode > -1 && mode < 4) {
            this.mode = mode;
        }
    }

    @Override
    public int getModeCount() {
        return 4;
    }
}
