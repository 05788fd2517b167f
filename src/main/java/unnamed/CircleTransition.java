/*
 * Renders a circle-reveal effect. When the frame helper reports animation, the bitmap from
 * getBitmap for the index is drawn as a backdrop. The current image is then drawn on top, clipped
 * to a centered circle whose radius grows with the frame. Otherwise the image is drawn plainly
 * with the first-frame matrix.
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

    private void drawCircleSegment(Canvas canvas, Matrix sizeMatrix, Paint paint, Bitmap imageBitmap, int index, int holderCurrentFrame, int orientation, int currentFrame2) {
        int[] indexes = FrameHelper.getFrameRange(index);
        // Gets radius of the circle
        double div = 2;
        // The end radius is orientation·√2/2, half the diagonal of a square with side orientation,
        // so a circle that large, centered, just covers such a square.
        double length = Math.sqrt(2) / (div);
        float circleEndRadius = (float) (orientation * (length));
        float circleStartRadius = 0;
        int start = indexes[0];
        int end = (int) (indexes[0] + 15.0f);
        // The radius grows linearly from 0 over 15 frames starting at indexes[0], with no
        // clamping. With orientation 1000 the end radius is ≈707.1, and 6 frames after start the
        // radius is 6·707.1/15 ≈ 282.8.
        float radius = (float) ((holderCurrentFrame - start) * (circleEndRadius - circleStartRadius)
                / (end - start) + circleStartRadius);
        Bitmap circleBitmap = createCircleBitmap(imageBitmap, radius);
        canvas.drawBitmap(circleBitmap, sizeMatrix, paint);
    }

    private Bitmap createCircleBitmap(Bitmap bitmap, float radius) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        Bitmap localBitmapRef = createBitmap(bitmapWidth, bitmapHeight);

        Path circlePath = new Path();
        // The clip keeps only pixels inside the centered circle; outside it, the new bitmap keeps
        // whatever createBitmap gave it.
        circlePath.addCircle(bitmapWidth / 2.0f, bitmapHeight / 2.0f, radius, Path.Direction.CCW);
        Canvas canvas = new Canvas(localBitmapRef);
        canvas.clipPath(circlePath);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return localBitmapRef;
    }

    private void drawSegment(Canvas canvas, Matrix targetMatrix, Matrix mStandardMat, Paint imageViewPaint, Bitmap targetImage, int imageWidth, int indexFrame, int imageHeight, int bitmapHashCode) {
        //Checks if current index has animations or not
        if (!FrameHelper.isInTransition(imageWidth, indexFrame)) {
            // isInTransition decides from the index and the current frame; when it is false, the
            // plain image is the only thing drawn.
            canvas.drawBitmap(targetImage, mStandardMat, imageViewPaint);
            return;
        }
        // An index of 0 also falls back to the plain image, skipping both the backdrop and the
        // circle.
        if (imageWidth != 0) {
            // The backdrop is drawn first so that the circle drawn next appears over it.
            canvas.drawBitmap(getFrameBitmap(imageWidth), targetMatrix, imageViewPaint);
            canvas.drawARGB(0, 0, 0, 0);
            drawCircleSegment(canvas, mStandardMat, imageViewPaint, targetImage, imageWidth, indexFrame, imageHeight,
                    bitmapHashCode);
        } else {
            canvas.drawBitmap(targetImage, mStandardMat, imageViewPaint);
        }
    }

    @Override
    void draw(Canvas canvas, Matrix targetMatrix, Matrix firstFrameMatrix,
              Bitmap bitmap, Paint paint, int firstFrameDuration,
              int secondFrameDuration, int beforeFrameIndex, int thirdFrameDuration) {
        // Positional mapping: firstFrameDuration is the frame-range index, secondFrameDuration is
        // the current frame, beforeFrameIndex is the radius scale, and thirdFrameDuration reaches
        // drawCircleSegment as currentFrame2.
        drawSegment(canvas, targetMatrix, firstFrameMatrix, paint, bitmap,
                firstFrameDuration, secondFrameDuration, beforeFrameIndex, thirdFrameDuration);
    }

    @Override
    public int getType() {
        return 1;
    }
}
