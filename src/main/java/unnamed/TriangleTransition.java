package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * The incoming slide shows in a centred triangle that grows until it covers the frame.
 */
public class TriangleTransition extends ProgressTransition {

    public TriangleTransition(Animation2 animation) {
        super(animation);
    }

    @Override
    void drawTransition(Canvas canvas, Matrix prevMatrix, Bitmap previous, Matrix curMatrix, Bitmap bitmap, Paint paint, float progress, int width, int height) {
        canvas.drawBitmap(previous, prevMatrix, paint);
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
