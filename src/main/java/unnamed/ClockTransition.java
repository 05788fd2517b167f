/*
 * Uncovers the incoming slide with a clockwise sweep: the outgoing slide is drawn whole, then the
 * incoming one through a pie-shaped clip whose angle grows with progress.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * The incoming slide is uncovered by a clock hand sweeping once round from 12 o'clock.
 */
public class ClockTransition extends ProgressTransition {

    public ClockTransition(Animation2 animation) {
        super(animation);
    }

    @Override
    void drawTransition(Canvas canvas, Matrix prevMatrix, Bitmap previous, Matrix curMatrix, Bitmap bitmap, Paint paint, float progress, int width, int height) {
        canvas.drawBitmap(previous, prevMatrix, paint);
        // With the full diagonal as radius, every corner lies inside the arc's circle around the
        // centre, so at progress 1 the wedge covers the whole frame.
        float radius = (float) Math.hypot(width, height);
        Path wedge = new Path();
        wedge.moveTo(width / 2f, height / 2f);
        // In Android's y-down coordinates -90 degrees points straight up and a positive sweep
        // turns clockwise; progress 0.25 sweeps 90 degrees, from 12 to 3 o'clock.
        wedge.arcTo(new RectF(width / 2f - radius, height / 2f - radius, width / 2f + radius, height / 2f + radius), -90, 360 * progress);
        wedge.close();
        // save and restore keep the clip to this one drawBitmap.
        canvas.save();
        canvas.clipPath(wedge);
        canvas.drawBitmap(bitmap, curMatrix, paint);
        canvas.restore();
    }
}
