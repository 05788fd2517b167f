/*
 * Shows a small floating text label, inflated from a layout and drawn on a transparent background,
 * at window coordinates near an anchor view. The constructor measures the content once.
 * updatePosition uses those measured sizes to place the label so that its bottom centre sits on
 * the given point, showing the popup on first use and moving it on later calls. show() is the same
 * call, and setText() changes the label text in place.
 */
package com.rendazo.slideshow.videomaker.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rendazo.slideshow.videomaker.R;

public class TrimPreviewPopup {
    private PopupWindow popup;
    private View contentView;
    private TextView textView;

    public TrimPreviewPopup(View anchor) {
        popup = new PopupWindow(anchor);
        contentView = LayoutInflater.from(anchor.getContext()).inflate(R.layout.layout_simple_cursor_item, null);
        // Measuring with unspecified constraints fills getMeasuredWidth and getMeasuredHeight with
        // the content's natural size before the popup is ever shown.
        contentView.measure(0, 0);
        textView = contentView.findViewById(R.id.text_container);
        popup.setContentView(contentView);
        // Transparent background.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setAnimationStyle(R.style.popup_window_animation);
    }

    public void dismiss() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    public void updatePosition(View anchor, int x, int y) {
        if (popup == null) {
            return;
        }
        if (!popup.isShowing()) {
            popup.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        } else {
            popup.update(x, y, -2, -2);
        }
        // Center the popup horizontally above the given point
        int halfWidth = contentView.getMeasuredWidth() / 2;
        int height = contentView.getMeasuredHeight();
        if (!popup.isShowing()) {
            popup.showAtLocation(anchor, Gravity.NO_GRAVITY, x - halfWidth, y - height);
        } else {
            popup.update(x - halfWidth, y - height, -2, -2);
        }
    }

    public void show(View anchor, int x, int y) {
        updatePosition(anchor, x, y);
    }

    public void setText(String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }
}
