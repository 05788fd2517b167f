package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * A transition drawn from its progress: outside its 15 frames, and for the first slide, the slide is drawn plain;
 * inside them drawTransition draws the outgoing and the incoming slide.
 */
public abstract class ProgressTransition extends TransitionEffect {

    public ProgressTransition(Animation2 animation) {
        super(animation);
    }

    @Override
    void draw(Canvas canvas, Matrix prevMatrix, Matrix curMatrix, Bitmap bitmap, Paint paint, int index, int frame, int width, int height) {
        if (index == 0 || !FrameHelper.isInTransition(index, frame)) {
            canvas.drawBitmap(bitmap, curMatrix, paint);
            return;
        }
        float progress = (frame - FrameHelper.getFrameRange(index)[0]) / 15f;
        drawTransition(canvas, prevMatrix, getFrameBitmap(index), curMatrix, bitmap, paint, progress, width, height);
    }

    /**
     * Draws the transition at progress 0 .. 14/15 from previous, the outgoing slide, to bitmap.
     */
    abstract void drawTransition(Canvas canvas, Matrix prevMatrix, Bitmap previous, Matrix curMatrix, Bitmap bitmap,
                                 Paint paint, float progress, int width, int height);
}
