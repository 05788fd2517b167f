package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * The outgoing slide zooms in toward the viewer and fades out over the incoming one.
 */
public class ZoomTransition extends BaseEffect {

    public ZoomTransition(Animation2 animation) {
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
        canvas.drawBitmap(bitmap, curMatrix, paint);
        prevMatrix.postScale(1 + progress, 1 + progress, width / 2f, height / 2f);
        this.paint.setAlpha((int) (255 * (1 - progress)));
        canvas.drawBitmap(getFrameBitmap(index), prevMatrix, this.paint);
        this.paint.setAlpha(255);
    }
}
