package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * The incoming slide shows in a vertical band that widens from the centre to the edges.
 */
public class ExpandTransition extends ProgressTransition {

    public ExpandTransition(Animation2 animation) {
        super(animation);
    }

    @Override
    void drawTransition(Canvas canvas, Matrix prevMatrix, Bitmap previous, Matrix curMatrix, Bitmap bitmap, Paint paint, float progress, int width, int height) {
        canvas.drawBitmap(previous, prevMatrix, paint);
        canvas.save();
        canvas.clipRect(width / 2f * (1 - progress), 0, width / 2f * (1 + progress), height);
        canvas.drawBitmap(bitmap, curMatrix, paint);
        canvas.restore();
    }
}
