package com.rendazo.slideshow.videomaker.widget;

import android.view.View;

public class ViewClickBinder {

    /** Sets the click listener; a view missing from the layout (null) is skipped. */
    public static void bind(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}
