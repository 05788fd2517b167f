/*
 * A transition effect that draws the frame bitmap and, during a transition, draws a second bitmap
 * over it with a growing region cleared to transparency. The cleared shape depends on mode, one of
 * four, picked at random on construction and changeable through setMode. draw forwards to
 * drawMaskedFrame, which decides when the overlay appears; applyShapeMask builds it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class CollapseTransition extends BaseEffect {

    private int mode=MODE_CENTER;
    private static final int MODE_CENTER=0;
    private static final int MODE_INSIDE=1;
    private static final int MODE_OUTSIDE_H=2;
    private static final int MODE_OUTSIDE_V=3;

    public CollapseTransition(Animation2 animation) {
        super(animation);
        randomizeMode();
    }

    private void drawMaskedFrame(Canvas canvas, Matrix prevMatrix, Matrix curMatrix, Paint paint, Bitmap bitmap, int slideIndex, int frame, int screenWidth, int screenHeight) {
        int frameStart=FrameHelper.getFrameRange(slideIndex)[0];
        // new_duration comes out as 15 for integer frame starts that a float holds exactly; for
        // example, frameStart 30 gives (int)45.0f - 30 = 15. The ratio in applyShapeMask is
        // new_time divided by this value.
        int new_time=frame-frameStart;
        int new_duration=(int)(frameStart+15.0f)-frameStart;
                // The plain frame is drawn before the early return, so outside a transition, and
                // for slide 0, only it appears.
                canvas.drawBitmap(bitmap, curMatrix, paint);
        if (!FrameHelper.isInTransition(slideIndex,frame)||slideIndex == 0) return;
        bitmap=getFrameBitmap(slideIndex);
        Bitmap shape = applyShapeMask(bitmap,new_time,new_duration,screenWidth,screenHeight);
        canvas.drawBitmap(shape, prevMatrix, paint);
    }

    private Bitmap applyShapeMask(Bitmap bitmap, int time, int duration, int screenWidth, int screenHeight) {
        Bitmap out = createBitmap(bitmap.getWidth(),bitmap.getHeight());
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        // From here the shared paint erases instead of painting. It is reset at the end so
        // later draws with it copy pixels normally.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        float ratio=(float)time/(float)duration;
        float dx= ratio*(screenWidth /2.0f );
        float dy= ratio*(screenHeight /2.0f);
        // lx + dx equals screenWidth and ly + dy equals screenHeight, so the second rectangle in
        // each of the first two modes runs to the far edge. Example: width 1080 and ratio 0.5 give
        // dx 270 and lx 810, clearing x from 0 to 270 and from 810 to 1080; at ratio 1 the two
        // strips meet in the middle.
        float lx=screenWidth-dx;
        float ly=screenHeight-dy;
        Path path = new Path();
        switch (mode){
            case MODE_CENTER:
                canvas.drawRect(0,0,dx,screenHeight,paint);
                canvas.drawRect(lx,0,dx+lx,screenHeight,paint);
                break;
            case MODE_INSIDE:
                canvas.drawRect(0,0,screenWidth,dy,paint);
                canvas.drawRect(0,ly,screenWidth,dy+ly,paint);
                break;
            case MODE_OUTSIDE_V:
                // Two slanted quadrilaterals, one entering from the bottom-right and one from the
                // top-left, whose inner edges advance by twice hh as ratio grows. At ratio 1
                // together they cover the whole frame.
                float hh=ratio*screenHeight;
                path.moveTo(screenWidth,screenHeight);
                path.lineTo(screenWidth,screenHeight-hh*2);
                path.lineTo(0,screenHeight*2-hh*2);
                path.lineTo(0,screenHeight*2);
                path.moveTo(0,0);
                path.lineTo(0,hh*2);
                path.lineTo(screenWidth,hh*2-screenHeight);
                path.lineTo(screenWidth,-screenHeight);
                canvas.drawPath(path,paint);
                break;
            case MODE_OUTSIDE_H:
                float dhh=ratio*screenHeight;
                path.moveTo(0,-screenHeight);
                path.lineTo(0,dhh-screenHeight);
                path.lineTo(screenWidth,dhh);
                path.lineTo(screenWidth,0);
                path.moveTo(0,screenHeight);
                path.lineTo(0,screenHeight-dhh);
                path.lineTo(screenWidth,screenHeight*2-dhh);
                path.lineTo(screenWidth,screenHeight);
                canvas.drawPath(path,paint);
        }
        paint.setXfermode(null);
        return  out;
    }

    @Override
    void draw(Canvas canvas, Matrix prevMatrix, Matrix curMatrix, Bitmap frameBitmap, Paint paint, int slideIndex, int frame, int frameWidth, int frameHeight) {
        drawMaskedFrame(canvas, prevMatrix, curMatrix, paint, frameBitmap, slideIndex, frame, frameWidth, frameHeight);
    }

    @Override
    public void randomizeMode() {
        setMode(random.nextInt(4));
    }
    @Override
    public void setMode(int n) {
        // Values outside 0 to 3 keep the current mode, so setMode(4) changes nothing.
        mode =(n> -1 && n<4)? n: mode;
    }

    @Override
    public int getModeCount() {
        return 4;
    }
}
