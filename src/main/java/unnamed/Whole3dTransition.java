package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * The two slides are faces of a cube that turns to the left.
 */
public class Whole3dTransition extends TransitionEffect {

    public Whole3dTransition(Animation2 animation) {
        super(animation);
    }

    @Override
    void draw(Canvas canvas, Matrix prevMatrix, Matrix curMatrix, Bitmap bitmap, Paint paint, int index, int frame, int width, int height) {
        float progress = getProgress(index, frame);
        if (progress < 0) {
            canvas.drawBitmap(bitmap, curMatrix, paint);
            return;
        }
        // the shared edge moves from the right side to the left one
        float edge = width * (1 - progress);
        prevMatrix.postTranslate(edge - width, 0);
        rotateY(prevMatrix, -90 * progress, edge, height / 2f, 2 * width);
        canvas.drawBitmap(getFrameBitmap(index), prevMatrix, paint);
        curMatrix.postTranslate(edge, 0);
        rotateY(curMatrix, 90 * (1 - progress), edge, height / 2f, 2 * width);
        canvas.drawBitmap(bitmap, curMatrix, paint);
    }
}
