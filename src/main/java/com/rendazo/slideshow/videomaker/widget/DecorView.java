/*
 * A square canvas of decoration items that the user can select, drag, pinch-zoom, rotate and
 * scale, and delete by touch. On ACTION_DOWN, selectAt and hitTest pick the topmost item under the
 * finger. ACTION_MOVE then drags it, sends a drag on its rotate icon to the item's rotateAndScale,
 * or zooms it with two fingers. A quick tap on its delete icon removes it. computeCorners supplies
 * the rotated corner points used for hit testing, for the outline and for placing the icons.
 * Changes are reported through OnChangeItemStickerListener, and the item list belongs to the caller and is
 * edited in place.
 */
package com.rendazo.slideshow.videomaker.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.rendazo.slideshow.videomaker.R;

import java.util.ArrayList;

import unnamed.DecorItem;
import unnamed.Frame;

public class DecorView extends View {
    private Paint paint;
    /**
     * Position of the previous touch event, updated after every handled event. A drag moves the
     * item by the difference from this point.
     */
    private Point lastPoint;
    private Handler handler;
    /**
     * Index into decorList of the selected item, or -1 for none. Every read is checked against the
     * list size.
     */
    private int selectedIndex;
    // 0: none, 1: inside an item, 2: item newly selected, 3: rotate/zoom icon, 4: delete icon
    private int touchMode;
    /**
     * Distance between the two pointers at the last pinch step.
     */
    private float pinchDistance;

    // icons
    private Bitmap deleteIcon;
    private Bitmap rotateIcon;


    private ArrayList<DecorItem> decorList;
    private OnChangeItemStickerListener listener;
    /**
     * Cleared while a two-finger pinch is active. It is set again 500 ms after a pointer lifts, or
     * on a quick tap.
     */
    private boolean dragEnabled;
    /**
     * Time of the last ACTION_DOWN, so that ACTION_UP only acts on presses shorter than 200 ms.
     */
    private long lastTapTime;
    /**
     * Set by refreshItem or after inflation from XML. Until then onDraw draws nothing.
     */
    private boolean showHandles;

    /**
     * Size used to centre and scale new items, set by onMeasure or setSize.
     */
    private int viewWidth;
    private int viewHeight;

    public DecorView(Context context) {
        this(context, null);
    }


    public DecorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both the three- and four-argument constructors create the handler used for the delayed drag
     * re-enable and load the paint and icons. The shorter constructors chain into the
     * three-argument one.
     */
    public DecorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        handler = new Handler();
        initPaints();
    }

    /**
     * Init tools before draw
     */
    private void initPaints() {
        // The stroke is 2 dp, for example 6 px on a screen with density 3.
        float scale = getResources().getDisplayMetrics().density;

        paint = new Paint();
        paint.setStrokeWidth(scale * 2);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));

        dragEnabled = true;
        touchMode = 0;
        selectedIndex = -1;
        lastPoint = null;


        // Load icons
        deleteIcon = loadBitmap(R.drawable.ic_decor_delete_24dp, R.drawable.ic_clear_black_24dp);
        rotateIcon = loadBitmap(R.drawable.ic_decor_drag_24dp,  R.drawable.ic_replay_black_24dp);
    }

    /**
     * Returns the drawable's own bitmap when it is a BitmapDrawable. Other drawables, such as
     * vectors, are rasterized into an ARGB_8888 bitmap of their intrinsic size. A missing
     * drawable, or one with no intrinsic size, falls back to decoding resFallbackId. Any error
     * yields null, which drawHandles treats as no icon.
     */
    private Bitmap loadBitmap(int resId, int resFallbackId) {
        try {
            Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
            if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
                if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
                    return ((BitmapDrawable) drawable).getBitmap();
                }

                Bitmap bmp = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas cv = new Canvas(bmp);
                drawable.setBounds(0, 0, cv.getWidth(), cv.getHeight());
                drawable.draw(cv);
                return bmp;
            } else {
                return BitmapFactory.decodeResource(getResources(), resFallbackId);
            }
        } catch (Throwable e) {
            return null;
        }
    }



    /**
     * For each edge from corner i to corner i+1, the cross product of the edge with the vector to
     * p tells which side p lies on. p is inside only when all four signs agree, giving num of 4 or
     * -4, and a zero product counts with the positive ones. Example: corners (0,0), (10,0),
     * (10,10), (0,10) and p = (5,5) give 50 on every edge, so num is -4 and p is inside.
     */
    private boolean containsPoint(Point[] points, Point p) {
        int num = 0;
        for (int i = 0; i < 4; i++) {
            if ((((points[(i + 1) % 4].x - points[i].x) * (p.y - points[i].y)) - ((p.x - points[i].x) * (points[(i + 1) % 4].y - points[i].y))) < 0) {
                num++;
            } else {
                num--;
            }
        }
        if (num == 4 || num == -4) {
            return true;
        }
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (decorList != null) {
            if (!decorList.isEmpty()) {
                final Point currentPoint = new Point((int) event.getX(), (int) event.getY());
                // Checked once per event because selectedIndex may be -1 or may point past a list
                // the caller has shortened.
                boolean selectedIndexValid = selectedIndex >= 0 && selectedIndex < decorList.size();

                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN: {
                        lastTapTime = System.currentTimeMillis();
                        // Select touch mode at current point
                        selectAt(currentPoint);

                        break;
                    }

                    case MotionEvent.ACTION_POINTER_DOWN: {
                        // Only the arrival of a second finger starts a pinch. A third finger does
                        // not reset the distance.
                        if (event.getPointerCount() == 2) {
                            // The values are packed as x0, x1, y0, y1, so the call below is
                            // distance(x0, y0, x1, y1).
                            float[] points = new float[]{event.getX(0), event.getX(1), event.getY(0), event.getY(1)};
                            pinchDistance = this.distance(points[0], points[2], points[1], points[3]);
                        }
                        break;
                    }

                    case MotionEvent.ACTION_POINTER_UP: {
                        if (event.getPointerCount() == 2) {
                            // The pinch cleared dragEnabled. Restoring it only after 500 ms keeps
                            // the finger still down from dragging the item as soon as the other
                            // one lifts.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dragEnabled = true;
                                }
                            }, 500);
                        }
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        // Exactly two pointers means a pinch. Otherwise the selected item is
                        // dragged, or in mode 3 rotated and scaled.
                        if (event.getPointerCount() != 2) {
                            if (touchMode != 3) { // Not rotate or zoom
                                if (dragEnabled && selectedIndexValid) {
                                    DecorItem item = this.decorList.get(selectedIndex);
                                    //Scroll existing sticker
                                    float diffY = currentPoint.y - lastPoint.y;
                                    float moveToY = item.getY() + diffY;
                                    float diffX = currentPoint.x - lastPoint.x;
                                    float moveToX = item.getX() + diffX;
                                    item.setX(moveToX);
                                    item.setY(moveToY);
                                    this.decorList.set(selectedIndex, item);
                                }

                            } else {
                                if (selectedIndexValid) {
                                    DecorItem item = this.decorList.get(selectedIndex);
                                    // Passes the item's current rotated corners and the finger
                                    // position. How the angle and size follow from them is decided
                                    // by DecorItem.rotateAndScale.
                                    item.rotateAndScale(computeCorners(item), currentPoint);
                                    if (listener != null) {
                                        listener.onDecorItemClick(item, selectedIndex);
                                    }
                                }

                            }
                        } else { // case zoom
                            float[] points = new float[]{event.getX(0), event.getX(1), event.getY(0), event.getY(1)};
                            float distance = this.distance(points[0], points[2], points[1], points[3]);
                            dragEnabled = false;
                            if (selectedIndexValid) {
                                DecorItem item = this.decorList.get(selectedIndex);
                                // Passing the previous and the new distance, then storing the new
                                // one, makes each step work on the change since the last move
                                // event.
                                item.zoom(pinchDistance, distance);
                                pinchDistance = distance;
                                if (listener != null) {
                                    listener.onDecorItemClick(item, selectedIndex);
                                }
                            }
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        // only a quick tap counts
                        if (System.currentTimeMillis() - lastTapTime > 200) {
                            break;
                        }
                        lastTapTime = System.currentTimeMillis();

                        DecorItem item = selectedIndexValid ? decorList.get(selectedIndex) : null;

                        // Deletion needs the press to have started on the delete icon of the
                        // already selected item (mode 4 from selectAt) and to end on that icon
                        // too.
                        if (touchMode == 4 && item != null && hitTest(item, currentPoint) == 4) {
                            this.decorList.remove(selectedIndex);
                            // After the decrement, the removed index is reported as selectedIndex
                            // + 1. The item before it becomes selected, or -1 when the first item
                            // was removed.
                            selectedIndex--;
                            if (listener != null) {
                                listener.onItemChanged(selectedIndex + 1);
                            }
                        } else {
                            // A tap inside or outside an item, without a new selection, restores
                            // dragging and clears the mode. Modes 2 and 3 stay until the next
                            // ACTION_DOWN.
                            if ((touchMode == 0) || (touchMode == 1)) {
                                dragEnabled = true;
                                touchMode = 0;
                            }
                        }
                        break;
                    }
                }
                lastPoint = currentPoint;
                invalidate();
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Returns 4 within 50 px of corner 0 (the delete icon), else 3 within 50 px of corner 2 (the
     * rotate icon), else 1 inside the rotated outline, else 0. Items that are not VISIBLE, such as
     * those onDraw set to GONE, are never hit. The delete test runs first, so it wins where the
     * two icon circles overlap on a small item.
     */
    private int hitTest(DecorItem item, Point currentPoint) {
        int hit = 0;
        if (item != null && item.getVisibility() == View.VISIBLE) {
            Point[] corners = computeCorners(item);
            //Check for delete icon
            double distance = Math.sqrt(Math.pow(currentPoint.x - corners[0].x, 2) + Math.pow(currentPoint.y - corners[0].y, 2));
            if (distance < 50.0) {
                hit = 4;
            } else {
                //Check for rotation icon
                distance = Math.sqrt(Math.pow(currentPoint.x - corners[2].x, 2) + Math.pow(currentPoint.y - corners[2].y, 2));
                if (distance < 50.0) {
                    hit = 3;
                } else {
                    //Check for a touch inside the item
                    if (containsPoint(corners, currentPoint)) {
                        hit = 1;
                    }
                }
            }
        }
        return hit;
    }

    private float distance(float x0, float y0, float x1, float y1) {
        return (float) Math.sqrt((x1 - x0) * (x1 - x0) + (y1 - y0) * (y1 - y0));
    }

    /**
     * Scans from the end of the list, so the item drawn last wins. A hit on the item that is
     * already selected sets touchMode to the hit code. A hit on another item sets 2, so its icons
     * cannot act on the same press. When nothing is hit, touchMode stays 0 and the old selection
     * is kept.
     */
    private void selectAt(Point point) {
        touchMode = 0;

        for (int i = this.decorList.size() - 1; i >= 0; i--) {
            DecorItem item = decorList.get(i);
            if (item == null) {
                continue;
            }
            //Check for taps on the delete and rotate icons
            int hit = hitTest(item, point);
            // Nothing hit, continue loop
            if (hit == 0) {
                continue;
            }

            //IF user selects different object, select that instead
            touchMode = selectedIndex == i ? hit : 2;

            // Check the listener
            if (listener != null) {
                listener.onItemFocused(item, i);
            }

            // Highlight active object
            selectedIndex = i;

            break;
        }
    }


    /**
     * Computes the corner points of an item rotated around its centre.
     * Index 0 holds the delete icon, index 2 the rotate icon.
     * @param item the item
     * @return the four corners
     */
    private Point[] computeCorners(DecorItem item) {

        //Convert degree to radian
        double ang = item.getAngle() * Math.PI / 180.0;
        double w2 = item.getWidth() / 2.0f;
        double h2 = item.getHeight() / 2.0f;

        double cag = Math.cos(ang);
        double sag = Math.sin(ang);

        double wc = w2 * cag;
        double hs = h2 * sag;
        double ws = w2 * sag;
        double hc = h2 * cag;

        double x0 = item.getX();
        double y0 = item.getY();

        Point[] corners = new Point[4]; // 0, 1, 2, 3

        // With angle 0, width 100, height 60 and centre (200,150), the corners are (150,120),
        // (250,120), (250,180) and (150,180): top-left, top-right, bottom-right and bottom-left.
        // Each is rotated about the centre by the item's angle.
        corners[0] = new Point((int) (-wc + hs + x0), (int) (-ws - hc + y0));
        corners[1] = new Point((int) (wc + hs + x0), (int) (ws - hc + y0));
        corners[2] = new Point((int) (wc - hs + x0), (int) (ws + hc + y0));
        corners[3] = new Point((int) (-wc - hs + x0), (int) (-ws + hc + y0));

        return corners;
    }

    /**
     * Two ranges overlap unless one ends before the other starts. The comparisons are strict, so
     * ranges that only share an endpoint, such as 0–5 and 5–9, count as overlapping.
     */
    private boolean overlaps(DecorItem bounds1, DecorItem bounds2) {
        boolean isOverlap = true;
        // bounds1 lies entirely before bounds2
        if (bounds1.getStartTime() < bounds2.getStartTime() && bounds1.getEndTime() < bounds2.getStartTime()) {
            isOverlap = false;
        }
        // bounds1 lies entirely after bounds2
        if (bounds1.getStartTime() > bounds2.getEndTime() && bounds1.getEndTime() > bounds2.getEndTime()) {
            isOverlap = false;
        }
        return isOverlap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This view draws nothing unless handles are shown and the selection is valid. Other items
        // are drawn first, so the selected item and its handles end up on top. The VISIBLE or GONE
        // state set here also decides what hitTest can select.
        if (showHandles && decorList != null && selectedIndex >= 0 && selectedIndex < decorList.size()) {
            DecorItem selected = this.decorList.get(selectedIndex);

            if (selected != null) {
                // draw items whose range overlaps the selected item, hide the rest
                for (int i = 0; i < this.decorList.size(); i++) {
                    DecorItem item = this.decorList.get(i);
                    if (item == null) {
                        continue;
                    }
                    if (selectedIndex != i) {
                        if (overlaps(selected, item)) {
                            item.setVisibility(View.VISIBLE);
                            item.draw(canvas);
                        } else {
                            item.setVisibility(View.GONE);
                        }
                    }
                }

                // draw selected item and handle
                selected.setVisibility(View.VISIBLE);
                selected.draw(canvas);
                drawHandles(canvas, selected);
            }
        }
    }

    /**
     * Draws the frame of the selected item and its delete and rotate icons.
     */
    private void drawHandles(Canvas canvas, DecorItem item) {

        final Point[] corners = computeCorners(item);

        for (int i = 0; i < corners.length; i++) {
            // The modulo joins corner 3 back to corner 0, which closes the outline.
            canvas.drawLine(corners[i].x, corners[i].y, corners[(i + 1) % corners.length].x, corners[(i + 1) % corners.length].y, paint);
        }

        Paint paintIcon = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintIcon.setAntiAlias(true);
        paintIcon.setDither(true);


        // icons
        final float size  = 64.0F;
        final float middle  = size / 2;
        if(deleteIcon != null && deleteIcon.isRecycled() == false) {

            final Matrix matrix = new Matrix();
            matrix.setScale(size / deleteIcon.getWidth(), size / deleteIcon.getHeight());
            matrix.postRotate(item.getAngle(), middle, middle);
            matrix.postTranslate(corners[0].x - middle, corners[0].y - middle);
            canvas.drawBitmap(deleteIcon, matrix, paintIcon);
        }

        if(rotateIcon != null && rotateIcon.isRecycled() == false) {

            final Matrix matrix = new Matrix();
            matrix.setScale(size / rotateIcon.getWidth(), size / rotateIcon.getHeight());
            matrix.postRotate(item.getAngle(), middle, middle);
            matrix.postTranslate(corners[2].x - middle , corners[2].y - middle);
            canvas.drawBitmap(rotateIcon, matrix, paintIcon);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both dimensions come from the width spec, which makes the view a square as wide as the
        // width spec's size. viewWidth and viewHeight follow it.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = viewWidth = size; // width is equal to height.
        setMeasuredDimension(size, size);
    }

    /**
     * Creates an item from a bitmap, centred in the view, upright, shown over [0, duration]
     * @param bitmap
     */
    public DecorItem createItem(Bitmap bitmap, float duration) {
        //Resize bitmap to fit the screen
        float scale = 1;
        // Scales down only when the longer side reaches half of the larger view dimension. In a
        // 1080 px view, a 1200×800 bitmap gets 540/1200 = 0.45 and becomes 540×360, while a
        // 400×300 bitmap keeps scale 1. Before onMeasure or setSize both sizes are 0, so the scale
        // works out to 0.
        if (Math.max(bitmap.getWidth(), bitmap.getHeight()) >= Math.max(viewWidth / 2, viewHeight / 2)) {
            float halfViewSize = Math.max(viewWidth / 2, viewHeight / 2);
            float longerSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
            scale = halfViewSize / longerSide;
        }

        float x = viewWidth / 2.0F;
        float y = viewHeight / 2.0F;
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;

        DecorItem item = new DecorItem(bitmap, x, y, w, h, scale);
        item.setAngle(0);
        item.setStartTime(0);
        item.setEndTime(duration);
        return item;
    }

    /**
     * Places an item built elsewhere (a text from the editor) like createItem: shrunk to half the
     * view when larger, centred, upright, shown over [0, duration]
     */
    public void attachItem(DecorItem item, float duration) {
        float halfViewSize = Math.max(viewWidth / 2, viewHeight / 2);
        float longerSide = Math.max(item.getWidth(), item.getHeight());
        if (longerSide >= halfViewSize) {
            item.zoom(longerSide, halfViewSize);
        }
        resetDecor(item, 0);
        item.setStartTime(0);
        item.setEndTime(duration);
    }

    public void setDecorList(ArrayList<DecorItem> decorList) {
        // Clears the selection because old indexes mean nothing for a new list. The list is held
        // by reference, so deletions made here change the caller's list.
        selectedIndex = -1;
        this.decorList = decorList;
    }

    public void resetDecor(DecorItem item, float angle) {
        if (item != null) {
            // Moves the item back to the view centre with the given angle and leaves its size
            // unchanged. A null item is ignored.
            item.setX(viewWidth / 2.0F);
            item.setY(viewHeight / 2.0F);
            item.setAngle(angle);
        }
    }

    /**
     * Listener user tap the sticker
     * @param listener - Interface {@link OnChangeItemStickerListener}
     */
    public void setOnChangeItemStickerListener(OnChangeItemStickerListener listener) {
        this.listener = listener;
    }

    /**
     * Get focusItem DecorText
     * @return frame object
     */
    public Frame getFocusDecorText() {
        // Returns null when nothing is selected. The selected item must be a Frame for the cast to
        // succeed.
        if (selectedIndex > -1 &&  selectedIndex < decorList.size()) {
            return (Frame) decorList.get(selectedIndex);
        }
        return null;
    }

    /**
     * Selects the item at the given index and shows its handles
     * @param index item index
     */
    public void refreshItem(int index) {
        // There is no range check here. onDraw and touch handling ignore an index outside the
        // list.
        showHandles = true;
        selectedIndex = index;
        invalidate();
    }

    public void setSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
    }


    public interface OnChangeItemStickerListener {
        void onItemFocused(DecorItem item, int index);
        void onDecorItemClick(DecorItem item, int index);
        void onItemChanged(int index);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views inflated from XML show handles from the start.
        showHandles = true;
    }

    public DecorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handler = new Handler();
        initPaints();
    }
}
