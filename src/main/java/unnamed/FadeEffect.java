/*
 * Draws each slide bitmap with an alpha that ramps between 40 and 255 over the 15-frame windows
 * reported by FrameHelper, and at full opacity otherwise.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class FadeEffect extends BaseEffect {

  public FadeEffect(Animation2 animation2) {
    super(animation2);
  }

  private void drawFadedBitmap(Canvas canvas, Matrix matrix, Bitmap bitmap, int slideIndex,
    int frame, int originAlpha, int destAlpha) {
    int[] frames = FrameHelper.getFrameRange(slideIndex);
    if (FrameHelper.isInTransition(slideIndex, frame)) {
      int fraction = frame - frames[0];
      // With the values draw passes, fraction 0 gives 40, fraction 7 gives 40 + 7 * 215 / 15 = 140
      // after integer division, and fraction 15 gives 255. The fade-out branch runs the same ramp
      // from 255 down to 40.
      paint.setAlpha(originAlpha + (fraction * (destAlpha - originAlpha) / 15));
    } else if (FrameHelper.isFadeOut(slideIndex, frame)) {
      int fraction = frame - (frames[1] - 15);
      paint.setAlpha(destAlpha + (fraction * (originAlpha - destAlpha) / 15));
    } else {
      paint.setAlpha(255);
    }
    canvas.drawBitmap(bitmap, matrix, paint);
  }

  @Override
  public int getType() {
    return 1;
  }

  @Override
  void draw(Canvas canvas, Matrix prevMatrix, Matrix curMatrix, Bitmap bitmap,
    Paint paint, int slideIndex, int frame, int width, int height) {
    int originAlpha = 40;
    int destAlpha = 255;
    drawFadedBitmap(canvas, curMatrix, bitmap, slideIndex, frame,
      originAlpha, destAlpha);
  }

}
