package unnamed;

import android.view.MotionEvent;

import androidx.core.view.MotionEventCompat;

/**
 * The masked touch action (no pointer index bits), through the core library's MotionEventCompat.
 */
public class MotionCompat {
    public static int getActionMasked(MotionEvent event) {
        return MotionEventCompat.getActionMasked(event);
    }
}
