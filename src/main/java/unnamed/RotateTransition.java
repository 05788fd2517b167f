/*
 * Turns and shrinks the outgoing slide about the canvas centre on top of the incoming one.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * The outgoing slide spins away, shrinking, over the incoming one.
 */
public class RotateTransition extends ProgressTransition {

    public RotateTransition(Animation2 animation) {
        super(animation);
    }

    @Override
    void drawTransition(Canvas canvas, Matrix prevMatrix, Bitmap previous, Matrix curMatrix, Bitmap bitmap, Paint paint, float progress, int width, int height) {
        // The incoming slide is drawn first so the outgoing one stays on top.
        canvas.drawBitmap(bitmap, curMatrix, paint);
        // These calls modify the caller's prevMatrix in place. At progress 0.5 the slide is turned
        // 180 degrees and scaled to half size, both about the centre.
        prevMatrix.postRotate(360 * progress, width / 2f, height / 2f);
        prevMatrix.postScale(1 - progress, 1 - progress, width / 2f, height / 2f);
        canvas.drawBitmap(previous, prevMatrix, paint);
    }
}
