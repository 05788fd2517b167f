/*
 * Drives TrimView with synthetic touch events and records every listener call as a string. It
 * checks that dragging a handle reports the time under the finger and that dragging the start
 * handle past the end stops at the end time.
 */
package com.rendazo.slideshow.videomaker.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrimViewTest {

    /**
     * y stays at 20, the middle of the 40 px high view; each event is recycled after dispatch.
     */
    private static void touch(TrimView view, int action, float x) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, 20, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void dragReportsTimeUnderFingerAndStartNeverPassesEnd() {
        final List<String> calls = new ArrayList<>();
        TrimView view = new TrimView(RuntimeEnvironment.getApplication());
        // mdpi: 12 px handles, so a 224 px view has a 200 px track, 2 px per second over 100 s.
        view.layout(0, 0, 224, 40);
        view.setDuration(100);
        // At 2 px per second the left handle starts at x 20 and the right one at 12 + 50 * 2 =
        // 112.
        view.setTime(10, 50);
        view.setOnTrimListener(new TrimView.OnTrimListener() {
            public void onTrimStarted(View v, int x, int y, float time, boolean isLeft) {
                calls.add("started " + time + " " + isLeft);
            }

            public void onTrimChanged(View v, int x, int y, float time, boolean isLeft) {
                calls.add("changed " + time + " " + isLeft);
            }

            public void onTrimFinished(float start, float end, boolean isLeft) {
                calls.add("finished " + start + "-" + end + " " + isLeft);
            }
        });

        // Right handle (x 112..124) dragged to x 172, which is second 80.
        touch(view, MotionEvent.ACTION_DOWN, 118);
        // x 172 gives (172 - 12) / 2 = 80 s.
        touch(view, MotionEvent.ACTION_MOVE, 172);
        touch(view, MotionEvent.ACTION_UP, 172);
        // Left handle (x 20..32) dragged past the end stops at the end.
        touch(view, MotionEvent.ACTION_DOWN, 26);
        // x 212 is well past the 80 s end, so the time is clamped to 80.
        touch(view, MotionEvent.ACTION_MOVE, 212);
        touch(view, MotionEvent.ACTION_UP, 212);

        // Each drag gives one started call with the handle's current time, one changed call and
        // one finished call with both times; the second ends with start equal to end at 80.
        assertEquals(List.of("started 50.0 false", "changed 80.0 false", "finished 10.0-80.0 false",
                "started 10.0 true", "changed 80.0 true", "finished 80.0-80.0 true"), calls);
    }
}
