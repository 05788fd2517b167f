/*
 * Draws the incoming slide as it is, then the outgoing one on top, scaled up about the centre and
 * faded as progress grows.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * The outgoing slide zooms in toward the viewer and fades out over the incoming one.
 */
public class ZoomTransition extends ProgressTransition {

    public ZoomTransition(Animation2 animation) {
        super(animation);
    }

    @Override
    void drawTransition(Canvas canvas, Matrix prevMatrix, Bitmap previous, Matrix curMatrix, Bitmap bitmap, Paint paint, float progress, int width, int height) {
        canvas.drawBitmap(bitmap, curMatrix, paint);
        // At progress 0.5 the old slide is 1.5 times its size about the centre with alpha 127; at
        // 1 it is doubled and fully transparent.
        prevMatrix.postScale(1 + progress, 1 + progress, width / 2f, height / 2f);
        this.paint.setAlpha((int) (255 * (1 - progress)));
        canvas.drawBitmap(previous, prevMatrix, this.paint);
        // The inherited paint is left opaque so its next use is not faded.
        this.paint.setAlpha(255);
    }
}
