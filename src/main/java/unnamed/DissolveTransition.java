package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * The outgoing slide dissolves into the incoming one (a cross-fade).
 */
public class DissolveTransition extends BaseEffect {

    public DissolveTransition(Animation2 animation) {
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
        this.paint.setAlpha((int) (255 * progress));
        canvas.drawBitmap(bitmap, curMatrix, this.paint);
        this.paint.setAlpha(255);
    }
}
