/*
 * Draws a frame's bitmap, squeezing it about its centre while the frame enters or leaves, and
 * drawing it unchanged otherwise. draw passes the frame's own flip mode rather than its flip_mode
 * argument. FLIP_V squeezes vertically, and any other mode squeezes horizontally.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class SlideDrawer extends BaseSlide {
	@Override
	void draw(Canvas canvas, Matrix matrix, Paint paint, Frame frame, int elapsed, FlipMode flip_mode) {
		drawSlideOrPlain(canvas, matrix, paint, frame, elapsed, frame.getFlipMode());
	}
	
	/**
	 * Times are scaled by 15 and the ratio is clamped to 0..1. Example with transitionDuration 1
	 * (stride 15): entering from start time 2 at elapsed 37 gives 7/15, and leaving at end time 4
	 * at elapsed 50 gives 1 - 5/15. The caller's matrix is changed in place.
	 */
	private void drawSlide(Canvas canvas, Frame frame, Matrix matrix, Paint paint, int elapsed, FlipMode flip_mode, boolean enter) {
		Bitmap image = frame.getBitmap();
		float swing_angle = 0;
		float swing_x = swing_angle * (-1);
		float swing_y = swing_angle * 1;
		
		int width = image.getWidth();
		int height = image.getHeight();
		int stride = (int)(transitionDuration * 15);
		float ratio;
		if (enter) {
			ratio = 0.0F + 1.0F * (elapsed - (int)(frame.getStartTime() * 15)) / stride;
		} else {
			ratio = 1.0F + (-1.0F) * (elapsed - ((int)(frame.getEndTime() * 15) - stride)) / stride;
		}
		
		if (ratio > 1F) {
			ratio = 1F;
		}
		
		if (ratio < 0F) {
			ratio = 0F;
		}
			
		float[] values = new float[9];
		matrix.getValues(values);
		matrix.preRotate(swing_angle);
		matrix.preTranslate(swing_x, swing_y);
		if (flip_mode == FlipMode.FLIP_V) {
			matrix.preScale(1F, ratio, width / 2.0F, height / 2.0F);
		} else {
			matrix.preScale(ratio, 1F, width / 2.0F, height / 2.0F);
		}
		canvas.drawBitmap(image, matrix, paint);
	}

	private void drawSlideOrPlain(Canvas canvas, Matrix matrix, Paint paint,
			Frame frame, int elapsed, FlipMode flip_mode) {
		if (isIn(elapsed, frame)) {
			drawSlide(canvas, frame, matrix, paint, elapsed, flip_mode, true);
		} else if (isOut(elapsed, frame)) {
			drawSlide(canvas, frame, matrix, paint, elapsed, flip_mode, false);
		} else {
			Bitmap image = frame.getBitmap();
			canvas.drawBitmap(image, matrix, paint);
		}
	}

}
