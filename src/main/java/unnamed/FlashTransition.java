package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * A white flash: the outgoing slide brightens to white, and the incoming one comes out of it.
 */
public class FlashTransition extends ProgressTransition {

    public FlashTransition(Animation2 animation) {
        super(animation);
    }

    @Override
    void drawTransition(Canvas canvas, Matrix prevMatrix, Bitmap previous, Matrix curMatrix, Bitmap bitmap, Paint paint, float progress, int width, int height) {
        if (progress < 0.5f) {
            canvas.drawBitmap(previous, prevMatrix, paint);
        } else {
            canvas.drawBitmap(bitmap, curMatrix, paint);
        }
        canvas.drawColor(Color.argb((int) (255 * (1 - Math.abs(2 * progress - 1))), 255, 255, 255));
    }
}
