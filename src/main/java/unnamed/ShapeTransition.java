/*
 * Draws a slide-transition effect in which the current slide's bitmap is drawn first and, during a
 * transition, the previous frame is drawn on top through a mask whose transparent holes grow out
 * of the corners. The mode, picked at random in the constructor and bounded to 0 to 4 by setMode,
 * selects which corner or all four corners grow. drawWithMask gets the slide's frame range from
 * FrameHelper, and createMask turns the elapsed frame count into a hole size.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class ShapeTransition extends BaseEffect {

    private int mode = 0;

    public ShapeTransition(Animation2 animation) {
        super(animation);
        randomizeMode();
    }

    @Override
    void draw(Canvas canvas, Matrix prevMatrix, Matrix curMatrix, Bitmap bitmap, Paint paint, int slideIndex, int frame, int width, int height) {
        drawWithMask(canvas, prevMatrix, curMatrix, paint, bitmap, slideIndex, frame, width, height);
    }

    private void drawWithMask(Canvas canvas, Matrix prevMatrix, Matrix curMatrix, Paint paint, Bitmap bitmap, int slideIndex, int frame, int width, int height) {
        int[] range = FrameHelper.getFrameRange(slideIndex);
        int start = range[0];
        // Frames since the transition began, e.g. frame 36 with start 30 gives 6.
        int elapsed = frame - start;
        // Transition length in frames: 15 for start values a float holds exactly, e.g. start 30
        // gives 45 - 30 = 15.
        int span = ((int) (start + 15.0f)) - start;
        canvas.drawBitmap(bitmap, curMatrix, paint);
        // Outside the range, or on slide 0, only the base image is shown.
        if (!FrameHelper.isInTransition(slideIndex, frame) || slideIndex == 0) {
            return;
        }
        // The masked previous image is positioned with prevMatrix, so the current image shows
        // through the cleared holes.
        canvas.drawBitmap(createMask(getFrameBitmap(slideIndex), elapsed, span, width, height), prevMatrix, paint);
    }

    // Clears a growing rectangle from one corner (modes 0-3) or from all four corners (mode 4).
    private Bitmap createMask(Bitmap bitmap, int elapsed, int span, int width, int height) {
        Bitmap mask = createBitmap(bitmap.getWidth(), bitmap.getHeight());
        Canvas canvas = new Canvas(mask);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, this.paint);
        // CLEAR erases pixels instead of painting them; the shared paint must be reset afterwards
        // or later draws would erase too.
        this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        boolean fourCorners = this.mode == 4;
        // Fraction of the transition done, e.g. 6 of 15 gives 0.4.
        float progress = (float) elapsed / span;
        // In mode 4 each hole spans at most half the size, so the four holes meet in the centre at
        // progress 1; e.g. width 800 at 0.4 gives 160 instead of 320.
        float holeWidth = progress * (fourCorners ? width / 2.0f : width);
        float holeHeight = progress * (fourCorners ? height / 2.0f : height);
        // Left and top edges that anchor a hole to the right or bottom edge.
        float farLeft = width - holeWidth;
        float farTop = height - holeHeight;
        // Mode 1 grows from the top-right, 2 from the bottom-right, 3 from the bottom-left, and
        // mode 0 from the top-left.
        if (this.mode == 1) {
            canvas.drawRect(farLeft, 0.0f, holeWidth + farLeft, holeHeight, this.paint);
        } else if (this.mode == 2) {
            canvas.drawRect(farLeft, farTop, holeWidth + farLeft, farTop + holeHeight, this.paint);
        } else if (this.mode == 3) {
            canvas.drawRect(0.0f, farTop, holeWidth, holeHeight + farTop, this.paint);
        } else if (this.mode != 4) {
            canvas.drawRect(0.0f, 0.0f, holeWidth, holeHeight, this.paint);
        } else {
            canvas.drawRect(0.0f, 0.0f, holeWidth, holeHeight, this.paint);
            canvas.drawRect(farLeft, farTop, holeWidth + farLeft, farTop + holeHeight, this.paint);
            canvas.drawRect(farLeft, 0.0f, holeWidth + farLeft, holeHeight, this.paint);
            canvas.drawRect(0.0f, farTop, holeWidth, holeHeight + farTop, this.paint);
        }
        this.paint.setXfermode(null);
        return mask;
    }

    @Override
    public void setMode(int mode) {
        // Values outside 0 to 4 leave the current mode unchanged.
        this.mode = mode > -1 && mode < 5 ? mode : this.mode;
    }

    @Override
    public int getModeCount() {
        return 5;
    }

    @Override
    public void randomizeMode() {
        setMode(random.nextInt(5));
    }
}
