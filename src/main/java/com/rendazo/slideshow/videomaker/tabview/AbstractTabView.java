package com.rendazo.slideshow.videomaker.tabview;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;

import unnamed.ActivityUtils;

/**
 * A tab whose content is loaded off the UI thread. Subclasses call getData() at the end of their
 * constructor: a progress bar shows while loadData() runs on a worker thread, then setupView gets
 * the result (null when loading failed) on the UI thread, unless the activity has gone.
 */
public abstract class AbstractTabView<T> extends LinearLayout {
    protected Activity activity;

    public AbstractTabView(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    protected abstract ArrayList<T> loadData();

    /** Removes the progress bar; subclasses add their views after calling it. */
    protected void setupView(ArrayList<T> data) {
        removeAllViews();
    }

    protected void getData() {
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(activity));
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<T> result = null;
                try {
                    result = loadData();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                final ArrayList<T> data = result;
                if (!ActivityUtils.isActivityUnusable(activity)) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setupView(data);
                        }
                    });
                }
            }
        }).start();
    }
}
