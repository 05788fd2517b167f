/*
 * Draws the current slide bitmap with the current matrix. During a transition it also overlays
 * that slide's frame bitmap using the previous matrix.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class BitmapRenderer extends BaseEffect {
    public BitmapRenderer(Animation2 animation) {
        super(animation);
    }

    @Override
    void draw(Canvas canvas, Matrix prevMatrix, Matrix curMatrix, Bitmap bitmap, Paint paint, int slideIndex, int frame, int width, int height) {
        canvas.drawBitmap(bitmap, curMatrix, paint);
        // Slide 0 is excluded, so it only ever draws the current bitmap.
        if (FrameHelper.isInTransition(slideIndex, frame) && slideIndex != 0) {
            canvas.drawBitmap(getFrameBitmap(slideIndex), prevMatrix, null);
        }
    }

    @Override
    public int getType() {
        return 0;
    }
}
