/*
 * Draws a slide change in which an image drawn with prevMatrix is cut away by widening grid
 * stripes. The current bitmap is always drawn in full. During the first 15 frames of any slide
 * except slide 0, the bitmap from getFrameBitmap is passed through pixelate and drawn over the
 * current one.
 */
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

    private void drawPixelated(Canvas canvas, Matrix prevMatrix, Matrix curMatrix, Paint paint, Bitmap bitmap, int slideIndex, int frame) {
        int start = FrameHelper.getFrameRange(slideIndex)[0];
        // This counts frames since the slide started; inside the transition it runs from 0 to 14,
        // while span is 15.
        int transitionProgress = frame - start;
        int end = (int) (start + 15.0F);
        int span = end - start;
        canvas.drawBitmap(bitmap, curMatrix, paint);
        // Slide 0 has no earlier slide, so it never gets the overlay.
        if (FrameHelper.isInTransition(slideIndex, frame) && slideIndex != 0) {
            bitmap = getFrameBitmap(slideIndex);
            bitmap = pixelate(bitmap, transitionProgress, span);
            canvas.drawBitmap(bitmap, prevMatrix, paint);
        }
    }

    private Bitmap pixelate(Bitmap bitmap, int transitionProgress, int span) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Integer division happens first. With w 720, 720 / 20 = 36, and at frame 5 this gives 36
        // / 15 * 5 = 12 px; at frame 14 it gives 33 px, close to a full cell.
        int hStep = (int) ((w / columns * 1.0f) / span * transitionProgress);
        int vStep = (int) (h / rows * 1.0f / span * transitionProgress);
        Bitmap bitmapOut = createBitmap(w, h);
        Canvas canvas = new Canvas(bitmapOut);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
        // CLEAR makes each rect erase pixels to transparent so the current slide shows through.
        // The xfermode is reset afterwards so that later draws with paint behave normally.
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
    void draw(Canvas canvas, Matrix prevMatrix, Matrix curMatrix, Bitmap bitmap, Paint paint, int slideIndex, int frame, int width, int height) {
        drawPixelated(canvas, prevMatrix, curMatrix, paint, bitmap, slideIndex, frame);
    }
}
