package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * The frame flips over like a card: the outgoing slide is its front, the incoming one its back.
 */
public class Flip3dTransition extends ProgressTransition {

    public Flip3dTransition(Animation2 animation) {
        super(animation);
    }

    @Override
    void drawTransition(Canvas canvas, Matrix prevMatrix, Bitmap previous, Matrix curMatrix, Bitmap bitmap, Paint paint, float progress, int width, int height) {
        // the first half turns the front edge-on, the second turns the back face-on
        if (progress < 0.5f) {
            rotateY(prevMatrix, 180 * progress, width / 2f, height / 2f, 2 * width);
            canvas.drawBitmap(previous, prevMatrix, paint);
        } else {
            rotateY(curMatrix, 180 * progress - 180, width / 2f, height / 2f, 2 * width);
            canvas.drawBitmap(bitmap, curMatrix, paint);
        }
    }
}
