package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.Random;

/**
 * A transition between two slides. Animation2 calls draw for every frame with the current slide.
 */
public abstract class BaseEffect {
    protected Animation2 animation;
    /**
     * Scratch paint for masks (CLEAR xfermode) and alpha.
     */
    protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    protected Random random = new Random();

    public BaseEffect(Animation2 animation) {
        this.animation = animation;
    }

    /**
     * Draws frame of the slide slideIndex: bitmap with curMatrix, and, inside the transition
     * window, the previous slide (getFrameBitmap) with prevMatrix. width and height are the output
     * size.
     */
    abstract void draw(Canvas canvas, Matrix prevMatrix, Matrix curMatrix, Bitmap bitmap, Paint paint,
                       int slideIndex, int frame, int width, int height);

    /**
     * @return the outgoing slide's bitmap for the transition into slideIndex (> 0)
     */
    protected Bitmap getFrameBitmap(int slideIndex) {
        return animation.getSlideBitmap(slideIndex - 1);
    }

    /**
     * @return a transparent bitmap with an alpha channel
     */
    protected Bitmap createBitmap(int width, int height) {
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    public void randomizeMode() {
    }

    public void setMode(int mode) {
    }

    public int getModeCount() {
        return 1;
    }

    /**
     * @return 0 for the plain cut, 1 for a transition
     */
    public int getType() {
        return 1;
    }
}
