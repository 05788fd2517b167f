package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * The two slides are faces of a cube that turns to the left.
 */
public class Whole3dTransition extends ProgressTransition {

    public Whole3dTransition(Animation2 animation) {
        super(animation);
    }

    @Override
    void drawTransition(Canvas canvas, Matrix prevMatrix, Bitmap previous, Matrix curMatrix, Bitmap bitmap, Paint paint, float progress, int width, int height) {
        // the shared edge moves from the right side to the left one
        float edge = width * (1 - progress);
        prevMatrix.postTranslate(edge - width, 0);
        rotateY(prevMatrix, -90 * progress, edge, height / 2f, 2 * width);
        canvas.drawBitmap(previous, prevMatrix, paint);
        curMatrix.postTranslate(edge, 0);
        rotateY(curMatrix, 90 * (1 - progress), edge, height / 2f, 2 * width);
        canvas.drawBitmap(bitmap, curMatrix, paint);
    }
}
