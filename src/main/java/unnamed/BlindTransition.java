/*
 * Reveals the incoming slide through random stripes: the current slide is drawn whole, then during
 * a transition the outgoing slide is drawn over it with the stripes chosen so far cut out, one
 * more per draw call. shownSlide and shownIndices carry those stripes from call to call, so frames
 * must be drawn in order; mode picks vertical (0) or horizontal (1) stripes.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.util.ArrayList;

public class BlindTransition extends BaseEffect {
  private int shownSlide;
  private int mode = 0;
  private ArrayList<Integer> shownIndices = new ArrayList<>();

  public BlindTransition(Animation2 animation) {
    super(animation);
    // Each instance starts in a random mode.
    randomizeMode();
  }

  @Override
  void draw(Canvas canvas, Matrix prevMatrix, Matrix curMatrix, Bitmap bitmap, Paint paint, int slideIndex, int frame, int videoWidth, int videoHeight) {
    drawRandomTiles(canvas, prevMatrix, curMatrix, paint, bitmap, slideIndex, frame, videoWidth, videoHeight);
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

  private void drawRandomTiles(Canvas canvas, Matrix prevMatrix, Matrix curMatrix, Paint paint, Bitmap content, int slideIndex, int frame, int videoWidth, int videoHeight) {
    int[] frameRange = FrameHelper.getFrameRange(slideIndex);
    int position = frame - frameRange[0];
    // size comes out 15 for frame starts a float holds exactly; a start of 30 gives (int)45.0f -
    // 30 = 15 stripes.
    int size = ((int) (frameRange[0] + 15.0f)) - frameRange[0];
    canvas.drawBitmap(content, curMatrix, paint);
    // Slide 0 has no outgoing slide, so it gets only the plain draw above.
    if (FrameHelper.isInTransition(slideIndex, frame) && 0 != slideIndex) {
      // A new transition, or a replay from its first frame, starts with no stripes.
      if (this.shownSlide != slideIndex || position == 0) {
        this.shownSlide = slideIndex;
        this.shownIndices.clear();
      }
      canvas.drawBitmap(createTiledBitmap(getFrameBitmap(slideIndex), position, size, videoWidth, videoHeight), prevMatrix, paint);
    }
  }

  private Bitmap createTiledBitmap(Bitmap content, int position, int itemCount, int videoWidth, int videoHeight) {
    Bitmap mask = createBitmap(content.getWidth(), content.getHeight());
    Canvas canvas = new Canvas(mask);
    canvas.drawBitmap(content, 0.0f, 0.0f, paint);
    // clear the stripes revealed so far
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    float width = videoWidth;
    float height = videoHeight;
    float xOffset = width / itemCount;
    float yOffset = height / itemCount;
    // Once all itemCount stripes are chosen none are added; while fewer are chosen an unused index
    // exists, so the loop below always ends.
    if (this.shownIndices.size() < itemCount) {
      int stripe;
      // add one stripe index that has not been shown yet
      do {
        stripe = random.nextInt(itemCount);
      } while (this.shownIndices.contains(stripe));
      this.shownIndices.add(stripe);
    }
    if (this.mode != 1) {
      // vertical stripes
      for (int i = 0; i < this.shownIndices.size(); i++) {
        float index = this.shownIndices.get(i).intValue();
        // Each stripe is 1.1 steps wide so neighbours overlap and no hairline of the old slide is
        // left between them; width 1080 with 15 stripes gives a step of 72, and index 3 clears x
        // from 216 to 295.2.
        canvas.drawRect(xOffset * index, 0.0f, xOffset * (index + 1.1f), height, paint);
      }
    } else {
      // horizontal stripes
      for (int i = 0; i < this.shownIndices.size(); i++) {
        float index = this.shownIndices.get(i).intValue();
        canvas.drawRect(0.0f, yOffset * index, width, yOffset * (index + 1.1f), paint);
      }
    }
    // The shared paint is reset so later draws with it copy pixels instead of erasing.
    paint.setXfermode(null);
    return mask;
  }
}
