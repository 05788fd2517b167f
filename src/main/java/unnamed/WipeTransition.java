/*
 * Draws a wipe transition between slides. The current bitmap is always drawn first with curMatrix.
 * While the frame lies inside a slide's transition (never for slide 0), the bitmap returned by
 * getFrameBitmap is drawn over it with prevMatrix, after a rectangle that grows with progress has
 * been cleared from a copy. The mode, from 0 to 3, sets the wipe direction and is chosen at random
 * when the effect is built.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class WipeTransition extends BaseEffect {
    private int mode = 0;

    public WipeTransition(Animation2 animation) {
        super(animation);
        randomizeMode();
    }

    @Override
    public void randomizeMode() {
        setMode(random.nextInt(4));
    }

    private void drawFrame(Canvas canvas, Matrix prevMatrix, Matrix curMatrix, Paint paint, Bitmap bitmap, int slideIndex, int frame, int width, int height) {
        int start = FrameHelper.getFrameRange(slideIndex)[0];
        int elapsed = frame - start;
        // The transition always lasts 15 frames from the slide's start; for example, frame 6
        // frames after the start gives elapsed 6 and span 15.
        int end = (int) (start + 15.0f);
        int span = end - start;
        canvas.drawBitmap(bitmap, curMatrix, paint);
        if (FrameHelper.isInTransition(slideIndex, frame) && slideIndex != 0) {
            bitmap = getFrameBitmap(slideIndex);
            canvas.drawBitmap(applyWipeMask(bitmap, elapsed, span, width, height), prevMatrix, paint);
        }
    }

    // Clears the part of the frame that the wipe has already uncovered, depending on the mode.
    private Bitmap applyWipeMask(Bitmap bitmap, int elapsed, int span, int width, int height) {
        Bitmap masked = createBitmap(bitmap.getWidth(), bitmap.getHeight());
        Canvas canvas = new Canvas(masked);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, this.paint);
        this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // Example: elapsed 6 of 15 gives progress 0.4, so on a 1000-pixel-wide frame 400 pixels
        // are cleared and 600 remain.
        float progress = ((float) elapsed) / span;
        float fullWidth = width;
        float clearedWidth = progress * fullWidth;
        float fullHeight = height;
        float clearedHeight = progress * fullHeight;
        float remainingWidth = fullWidth - clearedWidth;
        float remainingHeight = fullHeight - clearedHeight;
        // Mode 1 clears a strip at the right edge, mode 2 a strip at the top, mode 3 a strip at
        // the bottom, and mode 0 (the default) a strip at the left.
        switch (this.mode) {
            case 1:
                canvas.drawRect(remainingWidth, 0.0f, clearedWidth + remainingWidth, fullHeight, this.paint);
                break;
            case 2:
                canvas.drawRect(0.0f, 0.0f, fullWidth, clearedHeight, this.paint);
                break;
            case 3:
                canvas.drawRect(0.0f, remainingHeight, fullWidth, clearedHeight + remainingHeight, this.paint);
                break;
            default:
                canvas.drawRect(0.0f, 0.0f, clearedWidth, fullHeight, this.paint);
                break;
        }
        // this.paint is a shared field, so the CLEAR mode must be removed here or later draws with
        // this paint would erase instead of paint.
        this.paint.setXfermode(null);
        return masked;
    }

    @Override
    void draw(Canvas canvas, Matrix prevMatrix, Matrix curMatrix, Bitmap bitmap, Paint paint, int slideIndex, int frame, int width, int height) {
        drawFrame(canvas, prevMatrix, curMatrix, paint, bitmap, slideIndex, frame, width, height);
    }

    @Override
    public int getModeCount() {
        return 4;
    }

    /**
     * Values outside 0 to 3 are ignored, which keeps the current mode.
     */
    @Override
    public void setMode(int mode) {
        if (mode > -1 && mode < 4) {
            this.mode = mode;
        }
    }
}
