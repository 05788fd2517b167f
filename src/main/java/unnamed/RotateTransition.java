package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * The outgoing slide spins away, shrinking, over the incoming one.
 */
public class RotateTransition extends BaseEffect {

    public RotateTransition(Animation2 animation) {
        super(animation);
    }

    @Override
    void draw(Canvas canvas, Matrix prevMatrix, Matrix curMatrix, Bitmap bitmap, Paint paint, int index, int frame, int width, int height) {
        float progress = getProgress(index, frame);
        if (progress < 0) {
            canvas.drawBitmap(bitmap, curMatrix, paint);
            return;
        }
        canvas.drawBitmap(bitmap, curMatrix, paint);
        prevMatrix.postRotate(360 * progress, width / 2f, height / 2f);
        prevMatrix.postScale(1 - progress, 1 - progress, width / 2f, height / 2f);
        canvas.drawBitmap(getFrameBitmap(index), prevMatrix, paint);
    }
}
