/*
 * A slide transition that cuts the frame into seven horizontal blinds. During the entry or exit
 * period, each blind has a strip at its top cleared to transparency, shrinking as the frame enters
 * and growing as it leaves. Between those periods the frame is drawn unchanged.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class BlindsTransition extends BaseSlide {

    @Override
    void draw(Canvas canvas, Matrix matrix, Paint paint, Frame frame, int time, FlipMode flipMode) {
        drawBlinds(canvas,frame,matrix,paint,time);
    }

    private void drawBlinds(Canvas canvas, Frame frame, Matrix mat, Paint paint, int time) {
        if(isIn(time,frame)){
            drawBlindsSlide(canvas,frame,mat,paint,time,true);
        }else if(isOut(time,frame)){
            drawBlindsSlide(canvas,frame,mat,paint,time,false);
        }else canvas.drawBitmap(frame.getBitmap(),mat,paint);
    }

    private void drawBlindsSlide(Canvas canvas, Frame frame, Matrix mat, Paint paint, int time, boolean opposite) {
        int duration=(int)(15.0f*transitionDuration);
        // Start, end and transition times are multiplied by 15 to match the units of time.
        // new_time is the progress from 0 to duration, counted from the frame start on entry or
        // from duration before the frame end on exit.
        int start_time=(opposite)?(int)(15.0f*frame.getStartTime()): (int)(15.0f*frame.getEndTime())- duration;
        int new_time=time-start_time;
        Bitmap blindsBitmap=createBlindsBitmap(frame.getBitmap(),new_time, duration,7,opposite);
        canvas.drawBitmap(blindsBitmap,mat,paint);
    }

    private Bitmap createBlindsBitmap(Bitmap bitmap, int time, int duration, int blind_count, boolean opposite) {
        int width=bitmap.getWidth();
        int height=bitmap.getHeight();
        float slide_height=(float)height*1.0f/(float)blind_count;
        int cleared=(int)((slide_height / (float) duration) *time);
        // Example: height 700 and duration 15 give blinds 100 rows tall. At time 5, cleared is 33,
        // so 67 rows per blind are cleared on entry and 33 on exit.
        cleared=(opposite)?(int)(slide_height -cleared):cleared;
        // ARGB_8888 keeps an alpha channel, so the CLEAR mode can leave transparent rows.
        Bitmap out=Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888);
        Canvas canvas=new Canvas(out);
        canvas.drawBitmap(bitmap,0,0,maskPaint);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        for(int i=0;i<blind_count;i++){
            int dy=(i*height)/ blind_count;
            canvas.drawRect(0,dy,width,dy+cleared,maskPaint);
        }
        maskPaint.setXfermode(null);
        return out;
    }
}
