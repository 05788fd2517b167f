/*
 * Draws one text bitmap, applying the chosen effect only while the item is entering or leaving.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * The plain text animations: NONE, FADE, FLY (in from the left, out to the right), GROW (scale
 * from the centre), EXPAND (revealed from the centre outward) and ROTATION (spins in while fading).
 */
public class SimpleSlide extends BaseSlide {

    @Override
    void draw(Canvas canvas, Matrix matrix, Paint paint, Frame item, int frame, FlipMode mode) {
        Bitmap bitmap = item.getBitmap();
        // Frames run at 15 per second, so a 1-second transitionDuration gives 15 frames.
        int frames = (int) (transitionDuration * 15);
        // 0 hidden .. 1 fully shown
        float ratio = 1f;
        if (isIn(frame, item)) {
            // A start time of 2.0 s is frame 30; at frame 36 with 15 frames, ratio is 0.4.
            ratio = (frame - (int) (item.getStartTime() * 15)) / (float) frames;
        } else if (isOut(frame, item)) {
            // Mirrors the entry: the ratio falls toward 0 as the frame nears the end time.
            ratio = ((int) (item.getEndTime() * 15) - frame) / (float) frames;
        }
        float cx = bitmap.getWidth() / 2f, cy = bitmap.getHeight() / 2f;
        // Copies keep the caller's matrix and paint unchanged.
        Matrix m = new Matrix(matrix);
        Paint p = new Paint(paint);
        canvas.save();
        // Once ratio reaches 1, the plain bitmap is drawn whatever the mode.
        switch (ratio < 1f ? mode : FlipMode.NONE) {
            case FADE:
                p.setAlpha((int) (255 * ratio));
                break;
            case FLY:
                // Entering starts one video width to the left; leaving moves off to the right.
                m.postTranslate((isIn(frame, item) ? -1 : 1) * (1 - ratio) * Animation2.getInstance().getVideoWidth(), 0);
                break;
            case GROW:
                m.preScale(ratio, ratio, cx, cy);
                break;
            case EXPAND:
                // The matrix moves into the canvas so the clip below is in bitmap coordinates; m
                // is reset so the transform is not applied twice.
                canvas.concat(m);
                m.reset();
                canvas.clipRect(cx * (1 - ratio), 0, cx * (1 + ratio), bitmap.getHeight());
                break;
            case ROTATION:
                m.preRotate(-360 * (1 - ratio), cx, cy);
                p.setAlpha((int) (255 * ratio));
                break;
            default:
                break;
        }
        canvas.drawBitmap(bitmap, m, p);
        canvas.restore();
    }
}
