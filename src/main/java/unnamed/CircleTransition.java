/*
 * Renders a circle-reveal effect. When the frame helper reports animation, the bitmap from
 * getFrameBitmap for the index is drawn as a backdrop. The current image is then drawn on top,
 * clipped to a centered circle whose radius grows with the frame. Otherwise the image is drawn
 * plainly with its own matrix.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class CircleTransition extends BaseEffect {


    public CircleTransition(Animation2 animation) {
        super(animation);
    }

    private void drawCircleSegment(Canvas canvas, Matrix matrix, Paint paint, Bitmap bitmap, int slideIndex, int frame, int width, int height) {
        int[] frameRange = FrameHelper.getFrameRange(slideIndex);
        // Gets radius of the circle
        // The end radius is width·√2/2, half the diagonal of a square with side width, so a
        // circle that large, centered, just covers such a square.
        double length = Math.sqrt(2) / 2;
        float circleEndRadius = (float) (width * (length));
        float circleStartRadius = 0;
        int start = frameRange[0];
        int end = (int) (frameRange[0] + 15.0f);
        // The radius grows linearly from 0 over 15 frames starting at frameRange[0], with no
        // clamping. With width 1000 the end radius is ≈707.1, and 6 frames after start the
        // radius is 6·707.1/15 ≈ 282.8.
        float radius = (float) ((frame - start) * (circleEndRadius - circleStartRadius)
                / (end - start) + circleStartRadius);
        Bitmap circleBitmap = createCircleBitmap(bitmap, radius);
        canvas.drawBitmap(circleBitmap, matrix, paint);
    }

    private Bitmap createCircleBitmap(Bitmap bitmap, float radius) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        Bitmap circleBitmap = createBitmap(bitmapWidth, bitmapHeight);

        Path circlePath = new Path();
        // The clip keeps only pixels inside the centered circle; outside it, the new bitmap keeps
        // whatever createBitmap gave it.
        circlePath.addCircle(bitmapWidth / 2.0f, bitmapHeight / 2.0f, radius, Path.Direction.CCW);
        Canvas canvas = new Canvas(circleBitmap);
        canvas.clipPath(circlePath);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return circleBitmap;
    }

    private void drawSegment(Canvas canvas, Matrix prevMatrix, Matrix curMatrix, Paint paint, Bitmap bitmap, int slideIndex, int frame, int width, int height) {
        //Checks if current index has animations or not
        if (!FrameHelper.isInTransition(slideIndex, frame)) {
            // isInTransition decides from the index and the current frame; when it is false, the
            // plain image is the only thing drawn.
            canvas.drawBitmap(bitmap, curMatrix, paint);
            return;
        }
        // An index of 0 also falls back to the plain image, skipping both the backdrop and the
        // circle.
        if (slideIndex != 0) {
            // The backdrop is drawn first so that the circle drawn next appears over it.
            canvas.drawBitmap(getFrameBitmap(slideIndex), prevMatrix, paint);
            canvas.drawARGB(0, 0, 0, 0);
            drawCircleSegment(canvas, curMatrix, paint, bitmap, slideIndex, frame, width, height);
        } else {
            canvas.drawBitmap(bitmap, curMatrix, paint);
        }
    }

    @Override
    void draw(Canvas canvas, Matrix prevMatrix, Matrix curMatrix,
              Bitmap bitmap, Paint paint, int slideIndex,
              int frame, int width, int height) {
        // The circle's end radius scales with width alone; height is not used.
        drawSegment(canvas, prevMatrix, curMatrix, paint, bitmap,
                slideIndex, frame, width, height);
    }

    @Override
    public int getType() {
        return 1;
    }
}
