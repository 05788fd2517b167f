package unnamed;

import android.graphics.Bitmap;
import android.graphics.Typeface;

/**
 * A text item: its bitmap rendered by the text editor, the style it was rendered with, and the
 * animation it enters and leaves with.
 */
public class Frame extends DecorItem {
    private FlipMode flipMode = FlipMode.FADE;
    private float textSize, skewX;
    private int textColor, shadowColor, gravity;
    private boolean bold, strikeThrough, underlined;
    private String text;
    private Typeface typeface;

    public Frame() {
        super();
    }

    /**
     * Takes the rendered text; the item's size becomes the bitmap's.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        setSize(bitmap.getWidth(), bitmap.getHeight());
    }

    public FlipMode getFlipMode() {
        return flipMode;
    }

    public void setFlipMode(FlipMode flipMode) {
        this.flipMode = flipMode;
    }

    /**
     * The selection is drawn by DecorView, not kept in the item: nothing to clear.
     */
    public void clearSelection() {
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public void setStrikeThrough(boolean strikeThrough) {
        this.strikeThrough = strikeThrough;
    }

    public void setUnderlined(boolean underlined) {
        this.underlined = underlined;
    }

    public void setSkewX(float skewX) {
        this.skewX = skewX;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }
}
