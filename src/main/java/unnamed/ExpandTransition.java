package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * The incoming slide shows in a vertical band that widens from the centre to the edges.
 */
public class ExpandTransition extends BaseEffect {

    public ExpandTransition(Animation2 animation) {
        super(animation);
    }

    @Override
    void draw(Canvas canvas, Matrix prevMatrix, Matrix curMatrix, Bitmap bitmap, Paint paint, int index, int frame, int width, int height) {
        float progress = getProgress(index, frame);
        if (progress < 0) {
            canvas.drawBitmap(bitmap, curMatrix, paint);
            return;
        }
        canvas.drawBitmap(getFrameBitmap(index), prevMatrix, paint);
        canvas.save();
        canvas.clipRect(width / 2f * (1 - progress), 0, width / 2f * (1 + progress), height);
        canvas.drawBitmap(bitmap, curMatrix, paint);
        canvas.restore();
    }
}
