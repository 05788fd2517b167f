package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * A white flash: the outgoing slide brightens to white, and the incoming one comes out of it.
 */
public class FlashTransition extends BaseEffect {

    public FlashTransition(Animation2 animation) {
        super(animation);
    }

    @Override
    void draw(Canvas canvas, Matrix prevMatrix, Matrix curMatrix, Bitmap bitmap, Paint paint, int index, int frame, int width, int height) {
        float progress = getProgress(index, frame);
        if (progress < 0) {
            canvas.drawBitmap(bitmap, curMatrix, paint);
            return;
        }
        if (progress < 0.5f) {
            canvas.drawBitmap(getFrameBitmap(index), prevMatrix, paint);
        } else {
            canvas.drawBitmap(bitmap, curMatrix, paint);
        }
        canvas.drawColor(Color.argb((int) (255 * (1 - Math.abs(2 * progress - 1))), 255, 255, 255));
    }
}
