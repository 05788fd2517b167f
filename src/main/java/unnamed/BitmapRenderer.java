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
        if (FrameHelper.isOverlayFrame(overlay, flags) && overlay != 0) {
            canvas.drawBitmap(getOverlayBitmap(overlay), overlayMatrix, null);
        }
    }

    @Override
    public int getType() {
        return 0;
    }
}
