/*
 * A trim bar over [0, duration] seconds with two draggable handles: the left one sets the start
 * time and the right one the end time. Start never passes end. A drag reports the time under the
 * finger, with the handle's screen position so that callers can show a popup above it.
 */
package com.rendazo.slideshow.videomaker.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class TrimView extends View {
    private float duration;
    private float startTime, endTime;
    /**
     * Width of each handle in pixels. The track lies between the two handles' outer edges, so at
     * start == end the handles sit side by side.
     */
    private float handleWidth;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 0: no drag, 1: left handle, 2: right handle
    private int dragging;
    private OnTrimListener listener;

    public TrimView(Context context) {
        super(context);
        handleWidth = 12 * getResources().getDisplayMetrics().density;
    }

    public TrimView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        handleWidth = 12 * getResources().getDisplayMetrics().density;
    }

    public void setDuration(float seconds) {
        duration = Math.max(0, seconds);
        setTime(startTime, endTime);
    }

    public void setTime(float start, float end) {
        endTime = Math.max(0, Math.min(end, duration));
        startTime = Math.max(0, Math.min(start, endTime));
        invalidate();
    }

    public void setOnTrimListener(OnTrimListener listener) {
        this.listener = listener;
    }

    private float trackWidth() {
        return Math.max(0, getWidth() - 2 * handleWidth);
    }

    private float toX(float time) {
        return duration > 0 ? handleWidth + time / duration * trackWidth() : handleWidth;
    }

    private float toTime(float x) {
        float width = trackWidth();
        if (width <= 0 || duration <= 0) {
            return 0;
        }
        return Math.max(0, Math.min(duration, (x - handleWidth) / width * duration));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = toX(startTime), right = toX(endTime), height = getHeight();

        paint.setColor(0xFF9E9E9E);
        canvas.drawRect(handleWidth, height * 0.4f, getWidth() - handleWidth, height * 0.6f, paint);
        paint.setColor(0x66FFC107);
        canvas.drawRect(left, 0, right, height, paint);
        paint.setColor(0xFFFFA000);
        canvas.drawRect(left - handleWidth, 0, left, height, paint);
        canvas.drawRect(right, 0, right + handleWidth, height, paint);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A press counts only on or near a handle; elsewhere it goes to the parent (the
                // row click). Where both handles are in reach, the nearer one is taken.
                float reach = handleWidth * 2;
                float toLeft = Math.abs(x - (toX(startTime) - handleWidth / 2));
                float toRight = Math.abs(x - (toX(endTime) + handleWidth / 2));
                if (Math.min(toLeft, toRight) > reach) {
                    return false;
                }
                dragging = toLeft <= toRight ? 1 : 2;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    float time = dragging == 1 ? startTime : endTime;
                    int[] screen = handleOnScreen();
                    listener.onTrimStarted(this, screen[0], screen[1], time, dragging == 1);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging == 0) {
                    return false;
                }
                float time = toTime(x);
                if (dragging == 1) {
                    startTime = Math.min(time, endTime);
                    time = startTime;
                } else {
                    endTime = Math.max(time, startTime);
                    time = endTime;
                }
                invalidate();
                if (listener != null) {
                    int[] screen = handleOnScreen();
                    listener.onTrimChanged(this, screen[0], screen[1], time, dragging == 1);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging == 0) {
                    return false;
                }
                boolean isLeft = dragging == 1;
                dragging = 0;
                if (listener != null) {
                    listener.onTrimFinished(startTime, endTime, isLeft);
                }
                return true;
        }
        return dragging != 0;
    }

    /**
     * Screen point at the top centre of the dragged handle.
     */
    private int[] handleOnScreen() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        float x = dragging == 1 ? toX(startTime) - handleWidth / 2 : toX(endTime) + handleWidth / 2;
        location[0] += (int) x;
        return location;
    }

    public interface OnTrimListener {
        void onTrimStarted(View v, int x, int y, float time, boolean isLeft);

        void onTrimChanged(View v, int x, int y, float time, boolean isLeft);

        void onTrimFinished(float start, float end, boolean isLeft);
    }
}
