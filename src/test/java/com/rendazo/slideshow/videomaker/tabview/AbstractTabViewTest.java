/*
 * Checks that AbstractTabView runs loadData on a thread other than the main looper's and then
 * hands the result to setupView on the main looper thread. The anonymous subclass records both
 * threads and the data in fields, and the test idles the main looper until setupView has run.
 */
package com.rendazo.slideshow.videomaker.tabview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AbstractTabViewTest {
    /**
     * Written on the loading thread and read by the test thread, hence volatile.
     */
    private volatile Thread loadThread;
    private Thread setupThread;
    private ArrayList<String> shown;

    @Test
    public void loadsOffTheUiThreadThenSetsUpOnIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new AbstractTabView<String>(activity) {
            {
                // Calling getData from the instance initializer starts the load as soon as the
                // view is built.
                getData();
            }

            @Override
            protected ArrayList<String> loadData() {
                loadThread = Thread.currentThread();
                return new ArrayList<>(Arrays.asList("a", "b"));
            }

            @Override
            protected void setupView(ArrayList<String> data) {
                // The super call keeps the base class's own setup in the path being tested.
                super.setupView(data);
                setupThread = Thread.currentThread();
                shown = data;
            }
        };
        // At most 200 rounds of a 10 ms sleep and a looper idle, about 2 s, ending as soon as
        // shown is set.
        for (int i = 0; i < 200 && shown == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(Arrays.asList("a", "b"), shown);
        assertSame(Looper.getMainLooper().getThread(), setupThread);
        assertNotSame(setupThread, loadThread);
    }
}
