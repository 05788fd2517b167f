/*
 * Cross-fades from the outgoing slide bitmap to the incoming one.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * The outgoing slide dissolves into the incoming one (a cross-fade).
 */
public class DissolveTransition extends ProgressTransition {

    public DissolveTransition(Animation2 animation) {
        super(animation);
    }

    @Override
    void drawTransition(Canvas canvas, Matrix prevMatrix, Bitmap previous, Matrix curMatrix, Bitmap bitmap, Paint paint, float progress, int width, int height) {
        canvas.drawBitmap(previous, prevMatrix, paint);
        // The alpha grows with progress: at 0.5 it is (int) 127.5 = 127, so the incoming slide is
        // half see-through over the opaque outgoing one.
        this.paint.setAlpha((int) (255 * progress));
        canvas.drawBitmap(bitmap, curMatrix, this.paint);
        // This is restored because this.paint is reused by later draws, which would otherwise stay
        // faded.
        this.paint.setAlpha(255);
    }
}
