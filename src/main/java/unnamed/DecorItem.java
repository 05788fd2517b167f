package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;

/**
 * A sticker placed on the video: its bitmap, centre, size and angle in DecorView pixels, and the
 * seconds it shows from and to.
 */
public class DecorItem {
    protected Bitmap bitmap;
    private float x, y, width, height, scale = 1f, angle;
    private int visibility = View.VISIBLE;
    private float startTime;
    private float endTime;

    public DecorItem() {
        Animation2 animation = Animation2.getInstance();
        endTime = animation.getDuration(animation.getFrameCount());
    }

    /**
     * @param scale the bitmap's scale in the view: width = bitmap width * scale
     */
    public DecorItem(Bitmap bitmap, float x, float y, float width, float height, float scale) {
        this();
        this.bitmap = bitmap;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.scale = scale;
    }

    /**
     * @return the matrix that draws the bitmap at its place, in view pixels
     */
    public Matrix getMatrix() {
        Matrix matrix = new Matrix();
        matrix.setScale(width / bitmap.getWidth(), height / bitmap.getHeight());
        matrix.postTranslate(-width / 2f, -height / 2f);
        matrix.postRotate(angle);
        matrix.postTranslate(x, y);
        return matrix;
    }

    public void draw(Canvas canvas) {
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, getMatrix(), new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        }
    }

    /**
     * Drag on the rotate handle (corner 2): the item turns and scales about its centre so that the
     * corner follows the finger.
     */
    public void rotateAndScale(Point[] corners, Point touch) {
        float dx = touch.x - x, dy = touch.y - y;
        double before = Math.hypot(corners[2].x - x, corners[2].y - y);
        double after = Math.hypot(dx, dy);
        if (before > 0 && after > 0) {
            zoom((float) before, (float) after);
        }
        angle = (float) Math.toDegrees(Math.atan2(dy, dx) - Math.atan2(height, width));
    }

    /**
     * Pinch: scales by newDistance / oldDistance about the centre.
     */
    public void zoom(float oldDistance, float newDistance) {
        if (oldDistance > 0) {
            float factor = newDistance / oldDistance;
            width *= factor;
            height *= factor;
            scale *= factor;
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    protected void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public float getStartTime() {
        return startTime;
    }

    public void setStartTime(float startTime) {
        this.startTime = startTime;
    }

    public float getEndTime() {
        return endTime;
    }

    public void setEndTime(float endTime) {
        this.endTime = endTime;
    }
}
