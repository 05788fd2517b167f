/*
 * Reveals the incoming slide through a centred clip rectangle whose size follows progress.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * The incoming slide shows in a centred rectangle that grows to the edges.
 */
public class RectTransition extends ProgressTransition {

    public RectTransition(Animation2 animation) {
        super(animation);
    }

    @Override
    void drawTransition(Canvas canvas, Matrix prevMatrix, Bitmap previous, Matrix curMatrix, Bitmap bitmap, Paint paint, float progress, int width, int height) {
        canvas.drawBitmap(previous, prevMatrix, paint);
        canvas.save();
        // Each half-size is scaled by progress. On a 1000 x 600 canvas at 0.5 this gives 250..750
        // by 150..450; at 0 the rectangle is empty.
        canvas.clipRect(width / 2f * (1 - progress), height / 2f * (1 - progress), width / 2f * (1 + progress), height / 2f * (1 + progress));
        canvas.drawBitmap(bitmap, curMatrix, paint);
        // Restoring drops the clip so later drawing on the canvas is not confined to it.
        canvas.restore();
    }
}
