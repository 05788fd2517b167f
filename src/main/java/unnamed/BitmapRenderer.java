package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class BitmapRenderer extends BaseEffect {
    public BitmapRenderer(Animation2 animation) {
        super(animation);
    }

    @Override
    void draw(Canvas canvas, Matrix overlayMatrix, Matrix bitmapMatrix, Bitmap bitmap, Paint paint, int overlay, int flags, int width, int height) {
        canvas.drawBitmap(bitmap, bitmapMatrix, paint);
        if (FrameHelper.isInTransition(overlay, flags) && overlay != 0) {
            canvas.drawBitmap(getFrameBitmap(overlay), overlayMatrix, null);
        }
    }

    @Override
    public int getType() {
        return 0;
    }
}
