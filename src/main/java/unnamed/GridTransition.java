package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class GridTransition extends BaseEffect {
    // mamam to so luong pixel theo chieu doc
    private int rows = 20;
    // mang to so luong pixel theo chieu ngang
    private int columns = 20;

    public GridTransition(Animation2 animation2) {
        super(animation2);
    }

    private void drawPixelated(Canvas canvas, Matrix matrix, Matrix matrix1, Paint paint, Bitmap bitmap, int frame, int n) {
        int s = FrameHelper.getFrameRange(frame)[0];
        int transitionProgress = n - s;
        int d = (int) (s + 15.0F);
        int pixelate = d - s;
        canvas.drawBitmap(bitmap, matrix1, paint);
        if (FrameHelper.isInTransition(frame, n) && frame != 0) {
            bitmap = getFrameBitmap(frame);
            bitmap = pixelate(bitmap, transitionProgress, pixelate);
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }

    private Bitmap pixelate(Bitmap bitmap, int transitionProgress, int d) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int hStep = (int) ((w / columns * 1.0f) / ((float) d) * transitionProgress);
        int vStep = (int) (h / rows * 1.0f / ((float) d) * transitionProgress);
        Bitmap bitmapOut = createBitmap(w, h);
        Canvas canvas = new Canvas(bitmapOut);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        for (int i = 0; i < rows; i++) {
            canvas.drawRect(0.0f, (i * h) / rows, w, (i * h) / rows + vStep, paint);
            canvas.drawRect((i * w) / columns, 0.0f, (i * w) / columns + hStep, h, paint);

        }
        paint.setXfermode(null);

        return bitmapOut;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    void draw(Canvas canvas, Matrix imageMatrix, Matrix backgroundMatrix, Bitmap src, Paint paint, int frame, int videoDuration, int index, int videoWidth) {
        drawPixelated(canvas, imageMatrix, backgroundMatrix, paint, src, frame, videoDuration);
    }
}
