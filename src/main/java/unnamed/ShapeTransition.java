package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * Transition with five modes that reveals the frame through rectangles that grow from the corners.
 */
public class ShapeTransition extends BaseEffect {

    private int mode = 0;

    public ShapeTransition(Animation2 animation) {
        super(animation);
        randomizeMode();
    }

    @Override
    void draw(Canvas canvas, Matrix matrix, Matrix matrix2, Bitmap bitmap, Paint paint, int i, int i2, int i3, int i4) {
        drawWithMask(canvas, matrix, matrix2, paint, bitmap, i, i2, i3, i4);
    }

    private void drawWithMask(Canvas canvas, Matrix matrix, Matrix matrix2, Paint paint, Bitmap bitmap, int i, int i2, int i3, int i4) {
        int[] range = FrameHelper.getFrameRange(i);
        int i5 = range[0];
        int i6 = i2 - i5;
        // This always works out to 15, the length of the transition in frames.
        int i7 = ((int) (i5 + 15.0f)) - i5;
        // The base image is always drawn first; the mask only overlays it inside the transition
        // range.
        canvas.drawBitmap(bitmap, matrix2, paint);
        // Outside the range, or on frame 0, only the base image is shown.
        if (!FrameHelper.isInTransition(i, i2) || i == 0) {
            return;
        }
        canvas.drawBitmap(createMask(getFrameBitmap(i), i6, i7, i3, i4), matrix, paint);
    }

    // Clears a growing rectangle from one corner (modes 0-3) or from all four corners (mode 4).
    private Bitmap createMask(Bitmap bitmap, int i, int i2, int i3, int i4) {
        Bitmap mask = createBitmap(bitmap.getWidth(), bitmap.getHeight());
        Canvas canvas = new Canvas(mask);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, this.paint);
        // CLEAR punches transparent holes in the copied bitmap, letting the base image show
        // through.
        this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        boolean z = this.mode == 4;
        // Progress fraction, e.g. 6 of 15 frames gives 0.4; width 1000 then gives a 400-wide hole.
        float f = (float) i / i2;
        // Mode 4 halves the size so that the four corner rectangles meet at the center at full
        // progress.
        float f2 = f * (z ? i3 / 2.0f : i3);
        float f3 = f * (z ? i4 / 2.0f : i4);
        // Start of the far-edge rectangles, e.g. 1000 - 400 = 600, so the rectangle spans 600 to
        // 1000.
        float f4 = i3 - f2;
        float f5 = i4 - f3;
        int i5 = this.mode;
        if (i5 == 1) {
            canvas.drawRect(f4, 0.0f, f2 + f4, f3, this.paint);
        } else if (i5 == 2) {
            canvas.drawRect(f4, f5, f2 + f4, f5 + f3, this.paint);
        } else if (i5 == 3) {
            canvas.drawRect(0.0f, f5, f2, f3 + f5, this.paint);
        } else if (i5 != 4) {
            canvas.drawRect(0.0f, 0.0f, f2, f3, this.paint);
        } else {
            canvas.drawRect(0.0f, 0.0f, f2, f3, this.paint);
            canvas.drawRect(f4, f5, f2 + f4, f5 + f3, this.paint);
            canvas.drawRect(f4, 0.0f, f2 + f4, f3, this.paint);
            canvas.drawRect(0.0f, f5, f2, f3 + f5, this.paint);
        }
        // The paint is shared, so the xfermode must be reset or later draws would also clear.
        this.paint.setXfermode(null);
        return mask;
    }

    @Override
    public void setMode(int i) {
        // Values outside 0-4 are ignored and the current mode is kept.
        this.mode = i > -1 && i < 5 ? i : this.mode;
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
