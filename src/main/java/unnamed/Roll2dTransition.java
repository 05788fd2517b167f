/*
 * Draws a two-bitmap slide transition. During a transition window, one bitmap moves off by a
 * growing offset while the other follows edge to edge, vertically or horizontally depending on one
 * of four modes. Outside the window, or for index 0, the plain bitmap is drawn with the caller's
 * fallback matrix. The mode is picked at random on construction and can be re-rolled through
 * randomizeMode.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class Roll2dTransition extends TransitionEffect {
    private Camera camera;
    private int mode;

    public Roll2dTransition(Animation2 animation2) {
        super(animation2);
        // Set before randomizeMode because setMode keeps the current mode when given an
        // out-of-range value.
        this.mode = 2;
        randomizeMode();
        this.camera = new Camera();
    }

    private void drawFlipped(Canvas canvas, Matrix matrix, Matrix fallbackMatrix, Paint paint, Bitmap bitmap, int index, int frame, int width, int height) {
        int[] frameRange = FrameHelper.getFrameRange(index);
        // For an integer start frame the denominator is 15, so the transition spans 15 frames.
        // Start 30 and frame 36 give fraction 0.4, angle 36, and offsetY of 0.4 times height.
        float interpolatedFraction = (float) (frame - frameRange[0]) / (((int) (frameRange[0] + 15.0f)) - frameRange[0]);
        float angle = 90.0f * interpolatedFraction;
        float offsetY = (angle / 90.0f) * height;
        float offsetX = (angle / 90.0f) * width;
        if (FrameHelper.isInTransition(index, frame) && index != 0) {
            canvas.save();
            int currentMode = this.mode;
            boolean reversed = false;
            // Modes 2 and 3 slide vertically, the others horizontally; modes 1 and 3 swap the two bitmaps
            if (currentMode == 2 || currentMode == 3) {
                if (currentMode == 3) {
                    offsetY = height - offsetY;
                    reversed = true;
                }
                // The camera is never moved in this class, so this call only overwrites matrix,
                // discarding the caller's values, before the translations place each bitmap.
                computeCameraMatrix(matrix);
                matrix.preTranslate((-width) / 2.0f, 0.0f);
                matrix.postTranslate(width / 2.0f, offsetY);
                canvas.drawBitmap(reversed ? bitmap : getFrameBitmap(index), matrix, this.paint);
                computeCameraMatrix(matrix);
                // Shifted up a full height, this bitmap sits directly above the first one, so the
                // two stay flush as offsetY grows.
                matrix.preTranslate((-width) / 2.0f, -height);
                matrix.postTranslate(width / 2.0f, offsetY);
                canvas.drawBitmap(reversed ? getFrameBitmap(index) : bitmap, matrix, this.paint);
            } else {
                if (currentMode == 1) {
                    offsetX = width - offsetX;
                    reversed = true;
                }
                computeCameraMatrix(matrix);
                matrix.preTranslate(0.0f, (-height) / 2.0f);
                matrix.postTranslate(offsetX, height / 2.0f);
                canvas.drawBitmap(reversed ? bitmap : getFrameBitmap(index), matrix, this.paint);
                computeCameraMatrix(matrix);
                // Likewise shifted a full width left, so this bitmap's right edge meets the first
                // bitmap's left edge.
                matrix.preTranslate(-width, (-height) / 2.0f);
                matrix.postTranslate(offsetX, height / 2.0f);
                canvas.drawBitmap(reversed ? getFrameBitmap(index) : bitmap, matrix, this.paint);
            }
            canvas.restore();
            return;
        }
        canvas.drawBitmap(bitmap, fallbackMatrix, paint);
    }

    private void computeCameraMatrix(Matrix matrix) {
        this.camera.save();
        this.camera.getMatrix(matrix);
        this.camera.restore();
    }

    @Override
    void draw(Canvas canvas, Matrix matrix, Matrix fallbackMatrix, Bitmap bitmap, Paint paint, int index, int frame, int width, int height) {
        drawFlipped(canvas, matrix, fallbackMatrix, paint, bitmap, index, frame, width, height);
    }

    @Override
    public void randomizeMode() {
        setMode(random.nextInt(4));
    }

    @Override
    public void setMode(int newMode) {
        // Out-of-range values such as -1 or 4 keep the current mode instead of failing.
        if (newMode <= -1 || newMode >= 4) {
            newMode = this.mode;
        }
        this.mode = newMode;
    }

    @Override
    public int getModeCount() {
        return 4;
    }
}
