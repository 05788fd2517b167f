package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.util.ArrayList;

public class BlindTransition extends BaseEffect {
  private int style;
  private int mode = 0;
  private ArrayList<Integer> shownIndices = new ArrayList<>();

  public BlindTransition(Animation2 animation) {
    super(animation);
    randomizeMode();
  }

  @Override
  void draw(Canvas canvas, Matrix matrix, Matrix matrix2, Bitmap bitmap, Paint paint, int effectStyle, int duration, int borderWidth, int borderHeight) {
    drawRandomTiles(canvas, matrix, matrix2, paint, bitmap, effectStyle, duration, borderWidth, borderHeight);
  }

  @Override
  public int getModeCount() {
    return 2;
  }

  @Override
  public void randomizeMode() {
    setMode(random.nextInt(2));
  }

  @Override
  public void setMode(int newMode) {
    if (newMode > -1 && newMode < 2) {
      this.mode = newMode;
    }
  }

  private void drawRandomTiles(Canvas canvas, Matrix matrix, Matrix matrix2, Paint paint, Bitmap content, int effectStyle, int duration, int borderWidth, int borderHeight) {
    int[] duraWithoutBorder = FrameHelper.getFrameRange(effectStyle);
    int position = duration - duraWithoutBorder[0];
    int size = ((int) (((float) duraWithoutBorder[0]) + 15.0f)) - duraWithoutBorder[0];
    canvas.drawBitmap(content, matrix2, paint);
    if (FrameHelper.isInTransition(effectStyle, duration) && 0 != effectStyle) {
      // A new transition, or a replay from its first frame, starts with no stripes.
      if (this.style != effectStyle || position == 0) {
        this.style = effectStyle;
        this.shownIndices.clear();
      }
      canvas.drawBitmap(createTiledBitmap(getFrameBitmap(effectStyle), position, size, borderWidth, borderHeight), matrix, paint);
    }
  }

  private Bitmap createTiledBitmap(Bitmap content, int position, int itemCount, int borderWidth, int borderHeight) {
    Bitmap bitMap = createBitmap(content.getWidth(), content.getHeight());
    Canvas cc = new Canvas(bitMap);
    cc.drawBitmap(content, 0.0f, 0.0f, paint);
    // clear the stripes revealed so far
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    float width = (float) borderWidth;
    float height = (float) borderHeight;
    float xOffset = width / ((float) itemCount);
    float yOffset = height / ((float) itemCount);
    if (this.shownIndices.size() < itemCount) {
      int p;
      // add one stripe index that has not been shown yet
      do {
        p = random.nextInt(itemCount);
      } while (this.shownIndices.contains(Integer.valueOf(p)));
      this.shownIndices.add(Integer.valueOf(p));
    }
    if (this.mode != 1) {
      // vertical stripes
      for (int i = 0; i < this.shownIndices.size(); i++) {
        float index = this.shownIndices.get(i).intValue();
        cc.drawRect(xOffset * index, 0.0f, xOffset * (index + 1.1f), height, paint);
      }
    } else {
      // horizontal stripes
      for (int i = 0; i < this.shownIndices.size(); i++) {
        float index = this.shownIndices.get(i).intValue();
        cc.drawRect(0.0f, yOffset * index, width, yOffset * (index + 1.1f), paint);
      }
    }
    paint.setXfermode(null);
    return bitMap;
  }
}
