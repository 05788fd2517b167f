package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * The incoming slide shows in a centred triangle that grows until it covers the frame.
 */
public class TriangleTransition extends BaseEffect {

    public TriangleTransition(Animation2 animation) {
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
        // an equilateral triangle about the centre; its inner circle (radius r / 2) reaches the
        // corners at r = 2 * half diagonal
        float r = progress * (float) Math.hypot(width, height);
        Path triangle = new Path();
        triangle.moveTo(width / 2f, height / 2f - r);
        triangle.lineTo(width / 2f + r * 0.866f, height / 2f + r / 2);
        triangle.lineTo(width / 2f - r * 0.866f, height / 2f + r / 2);
        triangle.close();
        canvas.save();
        canvas.clipPath(triangle);
        canvas.drawBitmap(bitmap, curMatrix, paint);
        canvas.restore();
    }
}
