/*
 * Runs a real ffmpeg command through FFmpegRunner and checks the order of the callbacks and the
 * file that gets written. The lavfi input generates one second of a 440 Hz sine tone, so no input
 * file is needed, and "-y" lets ffmpeg overwrite the output. The callbacks are posted to the main
 * looper, which the test idles by hand.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FFmpegRunnerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void executeWritesOutputThroughFfmpegWithCallbacksInOrder() throws Exception {
        File out = new File(folder.getRoot(), "tone.m4a");
        List<String> events = new ArrayList<>();
        FFmpegRunner runner = FFmpegRunner.getInstance(RuntimeEnvironment.getApplication());
        runner.prepare();
        runner.execute(new String[]{"-f", "lavfi", "-i", "sine=frequency=440:duration=1", out.getPath(), "-y"},
                new CommandCallback() {
                    @Override public void onStart() { events.add("start"); }
                    @Override public void onProgress(String line) {
                        // Progress lines arrive many times per run, but only the first of each
                        // unbroken run is recorded, so the expected list holds a single
                        // "progress".
                        if (!events.get(events.size() - 1).equals("progress")) events.add("progress");
                    }
                    @Override public void onSuccess(String message) { events.add("success"); }
                    @Override public void onFailure(String message) { events.add("failure"); }
                    @Override public void onFinish() { events.add("finish"); }
                });
        // The process runs on a worker thread and posts to the main looper: idle it until the end.
        long deadline = System.currentTimeMillis() + 60000;
        // The 60-second deadline ends the wait if finish never arrives, and the assertion below
        // then fails instead of the test hanging.
        while (!events.contains("finish") && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(List.of("start", "progress", "success", "finish"), events);
        // More than 1000 bytes shows that encoded audio was written, and isRunning must already be
        // false once finish has fired.
        assertTrue(!runner.isRunning() && out.length() > 1000);
    }
}
