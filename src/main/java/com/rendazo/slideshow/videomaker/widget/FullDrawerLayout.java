/*
 * A DrawerLayout that, once constructed, sets DrawerLayout's private int field "mMinDrawerMargin" to 0 through
 * reflection and then requests a new layout. If the field cannot be found or set, the stack trace
 * is printed and the view behaves as a plain DrawerLayout.
 */
package com.rendazo.slideshow.videomaker.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.drawerlayout.widget.DrawerLayout;

import java.lang.reflect.Field;

public class FullDrawerLayout extends DrawerLayout {
    public FullDrawerLayout(Context context) {
        this(context, null);
    }


    public FullDrawerLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public FullDrawerLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Every constructor ends here, so the field is reset whether the layout is built in code
        // or inflated.
        resetDrawerField(this);
    }

    private static void resetDrawerField(DrawerLayout drawer) {
        try {
            Field declaredField = DrawerLayout.class.getDeclaredField("mMinDrawerMargin");
            declaredField.setAccessible(true);
            declaredField.set(drawer, 0);
            drawer.requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
