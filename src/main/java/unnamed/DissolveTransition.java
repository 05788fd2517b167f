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
        if (!FrameHelper.isInTransition(index, frame) || index == 0) {
            canvas.drawBitmap(bitmap, curMatrix, paint);
            return;
        }
        // 0 .. 14/15 over the 15 frames of the transition
        float progress = (frame - FrameHelper.getFrameRange(index)[0]) / 15f;
        canvas.drawBitmap(getFrameBitmap(index), prevMatrix, paint);
        this.paint.setAlpha((int) (255 * progress));
        canvas.drawBitmap(bitmap, curMatrix, this.paint);
        this.paint.setAlpha(255);
    }
}
