package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * The in and out animation of a text item, drawn by Animation2 while the item shows.
 */
public abstract class BaseSlide {
    /**
     * Seconds the in and the out animation each last.
     */
    float transitionDuration = 1f;
    /**
     * Scale from DecorView pixels, where items are placed, to output pixels.
     */
    float scaleX = 1f, scaleY = 1f;
    Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    /**
     * Draws item at frame; matrix places its bitmap on the output canvas.
     */
    abstract void draw(Canvas canvas, Matrix matrix, Paint paint, Frame item, int frame, FlipMode mode);

    /**
     * @return whether frame is in the first transitionDuration seconds of the item
     */
    boolean isIn(int frame, Frame item) {
        int start = (int) (item.getStartTime() * 15);
        return frame >= start && frame < start + (int) (transitionDuration * 15);
    }

    /**
     * @return whether frame is in the last transitionDuration seconds of the item
     */
    boolean isOut(int frame, Frame item) {
        int end = (int) (item.getEndTime() * 15);
        return frame >= end - (int) (transitionDuration * 15) && frame < end;
    }

    int interpolate(int percent, int from, int to) {
        return from + (to - from) * percent / 100;
    }
}
