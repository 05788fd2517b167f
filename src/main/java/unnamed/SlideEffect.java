/*
 * Draws a frame's bitmap sliding and fading during its in and out windows, and unchanged in
 * between. Position and alpha come from a progression computed from the frame's start or end time,
 * applied to a scaled copy when scaling is set.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class SlideEffect extends BaseSlide {

  private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

  private void drawSlideBitmap(Canvas canvas, Frame frame, int currentFrame, boolean inFrame, FlipMode direction) {
    Bitmap bitmap = frame.getBitmap();
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();

    // Any scale other than 1 draws from a scaled copy, and width and height follow that copy so
    // the centering below uses the drawn size.
    if (scaleX != 1 || scaleY != 1) {
      bitmap = Bitmap.createScaledBitmap(bitmap, (int) (width * scaleX), (int) (height * scaleY), true);
      if (bitmap != null) {
        width = bitmap.getWidth();
        height = bitmap.getHeight();
      }
    }

    if (bitmap != null) {
      // The window is 15 frames times transitionDuration; for example, a duration of 2 gives 30 frames.
      float duration = 15.0F * transitionDuration;
      // A slide-in counts from the start time * 15. A slide-out starts duration frames before the
      // end time * 15, so progression runs from 0 to 1 in both cases.
      int frameOrigin = (int) (inFrame ? frame.getStartTime() * 15.0F :
        frame.getEndTime() * 15.0F - duration);
      float elapsed = currentFrame - frameOrigin;
      float progression = elapsed / duration;
      float bitmapX = frame.getX() * scaleX;
      float bitmapY = frame.getY() * scaleY;
      // t is the progression as a percentage; for example, 15 frames into a 30-frame window gives
      // 0.5 and t = 50. Alpha passes t to interpolate between 0 and 255, reversed for a slide-out.
      int t = (int) (progression * 100);
      int alpha = inFrame ? interpolate(t, 0, 255) : interpolate(t, 255, 0);
      // Only the translated axis moves between 0 and the frame's scaled coordinate. Half the
      // bitmap size is subtracted on both axes, so the point marks the center; other modes draw at
      // the scaled position with no centering.
      if (direction == FlipMode.TRANSLATE_X) {
        t = (int) (progression * 100);
        // CENTER VERTICALLY
        bitmapY = bitmapY - height / 2f;
        // X
        bitmapX = inFrame ? interpolate(t, 0, (int) bitmapX) : interpolate(t, (int) bitmapX, 0);
        // CENTER HORIZONTALLY
        bitmapX = bitmapX - width / 2f;
      } else if (direction == FlipMode.TRANSLATE_Y) {
        // CENTER HORIZONTALLY
        bitmapX = bitmapX - width / 2f;
        // Y
        t = (int) (progression * 100);
        bitmapY = inFrame ? interpolate(t, 0, (int) bitmapY) : interpolate(t, (int) bitmapY, 0);
        // CENTER VERTICALLY
        bitmapY = bitmapY - height / 2f;
      }
      paint.setAlpha(alpha);
      canvas.drawBitmap(bitmap, bitmapX, bitmapY, paint);
    }
  }

  @Override
  void draw(Canvas canvas, Matrix drawMatrix, Paint paint, Frame frame, int currentFrame, FlipMode direction) {
    if (isIn(currentFrame, frame)) {
      drawSlideBitmap(canvas, frame, currentFrame, true, direction);
    } else if (isOut(currentFrame, frame)) {
      drawSlideBitmap(canvas, frame, currentFrame, false, direction);
    } else {
      // Between the two windows, the original bitmap is drawn with the caller's matrix and paint,
      // with no scaling or fade.
      canvas.drawBitmap(frame.getBitmap(), drawMatrix, paint);
    }
  }

}
