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
public class ClockTransition extends BaseEffect {

    public ClockTransition(Animation2 animation) {
        super(animation);
    }

    @Override
    void draw(Canvas canvas, Matrix prevMatrix, Matrix curMatrix, Bitmap bitmap, Paint paint, int index, int frame, int width, int height) {
        float progress = getProgress(index, frame);
        if (progress < 0) {
            canvas.drawBitmap(bitmap, curMatrix, paint);
            return;
        }
        canvas.drawBitmap(getFrameBitmap(index), prevMatrix, paint);
        float radius = (float) Math.hypot(width, height);
        Path wedge = new Path();
        wedge.moveTo(width / 2f, height / 2f);
        wedge.arcTo(new RectF(width / 2f - radius, height / 2f - radius, width / 2f + radius, height / 2f + radius), -90, 360 * progress);
        wedge.close();
        canvas.save();
        canvas.clipPath(wedge);
        canvas.drawBitmap(bitmap, curMatrix, paint);
        canvas.restore();
    }
}
