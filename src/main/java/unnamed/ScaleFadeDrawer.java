/*
 * Draws a frame with a zoom-and-fade transition. In the fade-in window the image shrinks from 1.2×
 * to 1× while alpha rises; in the fade-out window it grows back to 1.2× while alpha falls. Between
 * the two windows it is drawn unchanged. isIn and isOut choose the branch.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class ScaleFadeDrawer extends BaseSlide {

    private void drawScaledBitmap(Canvas canvas, Frame frame, Matrix destMatrix,
                                  Paint paint, int frameIndex, boolean fadeIn) {
        Bitmap imageBitmap = frame.getBitmap();
        // A missing or recycled bitmap skips the transition draw entirely.
        if (imageBitmap == null || imageBitmap.isRecycled()) return;

        int imageWidth = imageBitmap.getWidth();
        int imageHeight = imageBitmap.getHeight();

        float scaleStart = fadeIn ? 1.2f : 1;
        float scaleEnd = fadeIn ? 1 : 1.2f;
        // Times are multiplied by 15 to get frame counts. Fade-in counts from the frame's start;
        // fade-out counts from totalFrames before its end.
        int totalFrames = (int) (transitionDuration * 15);
        int localFrame = fadeIn ? frameIndex - (int) (frame.getStartTime() * 15)
                : frameIndex - ((int) (frame.getEndTime() * 15) - totalFrames);

        float progress = localFrame * 1f / totalFrames;
        int alpha = fadeIn ? (int) (progress * 255) : 255 - (int) (progress * 255);
        int originalAlpha = paint.getAlpha();
        paint.setAlpha(alpha);

        // Example: transitionDuration 1 gives 15 frames. A fade-in starting at time 2 begins at
        // frame 30, so frame 36 has localFrame 6, progress 0.4, alpha 102 and scale 1.2 − 0.2·6/15
        // = 1.12.
        float currentScale = scaleStart + localFrame * (scaleEnd - scaleStart) / totalFrames;
        canvas.drawBitmap(Bitmap.createScaledBitmap(imageBitmap, (int) (imageWidth * currentScale), (int) (imageHeight * currentScale), true),
                destMatrix,
                paint
        );

        // The paint is shared with other draws, so its alpha is restored afterward.
        paint.setAlpha(originalAlpha);
    }

    private void drawTransition(Canvas canvas, Matrix destMatrix, Paint paint, Frame frame,
                                int currentFrame) {
        if (isIn(currentFrame, frame)) {
            drawScaledBitmap(canvas, frame, destMatrix, paint, currentFrame, true);
        } else if (isOut(currentFrame, frame)) {
            drawScaledBitmap(canvas, frame, destMatrix, paint, currentFrame, false);
        } else {
            canvas.drawBitmap(frame.getBitmap(), destMatrix, paint);
        }
    }

    @Override
    void draw(Canvas canvas, Matrix destMatrix, Paint paint, Frame frame,
              int currentFrame, FlipMode flipMode) {
        drawTransition(canvas, destMatrix, paint, frame, currentFrame);
    }

}
