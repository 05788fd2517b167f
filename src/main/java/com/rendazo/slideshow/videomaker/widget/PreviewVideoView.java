package com.rendazo.slideshow.videomaker.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import unnamed.Animation2;

/**
 * Shows one frame of the slideshow, scaled from the output size to the view. The stickers and
 * texts are placed in this view's pixels (the decor screen lays DecorView over it at its size).
 */
public class PreviewVideoView extends View {
    private int frame;

    public PreviewVideoView(Context context) {
        super(context);
    }

    public PreviewVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void seekTo(int frame) {
        this.frame = frame;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Animation2.getInstance().setDecorSize(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Animation2 animation = Animation2.getInstance();
        canvas.save();
        canvas.scale(getWidth() / (float) animation.getVideoWidth(), getHeight() / (float) animation.getVideoHeight());
        animation.draw(canvas, frame);
        canvas.restore();
    }
}
