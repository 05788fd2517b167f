/*
 * Renders a two-slide show to an MP4 through VideoWriter on a background thread, then inspects the
 * file with the ffprobe program. ffprobe reports width, height, frame rate and the decoded frame
 * count as one comma-separated line, so one string comparison checks all four.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Color;
import android.os.Looper;

import java.io.File;
import java.util.Scanner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoWriterTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writesEveryFrameIntoASquare15FpsMp4AndLeavesNoFrames() throws Exception {
        Animation2 animation = Animation2Test.slideshow(folder, Color.RED, Color.BLUE);
        animation.setVideoSize(64, 64);
        int frames = animation.getFrameCount();
        File video = new File(folder.newFolder("out"), "temp_video.mp4");
        // A one-element array lets the lambda pass an error back, because a lambda cannot assign
        // to a local variable.
        Throwable[] error = new Throwable[1];
        // as the service does, frames 0..getFrameCount() on a background thread
        Thread render = new Thread(() -> {
            try {
                VideoWriter writer = new VideoWriter(video, 64, 64);
                writer.start();
                // The bound is inclusive, so getFrameCount() plus one frames are written, and this
                // is why the expected ffprobe count adds one.
                for (int i = 0; i <= frames; i++) {
                    writer.writeFrame(i);
                }
                writer.finish();
            } catch (Throwable e) {
                error[0] = e;
            }
        });
        render.start();
        // The main looper is idled every 20 ms until the render thread ends, so anything the
        // writer posts to the main thread can run.
        while (render.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNull(error[0]);
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0", "-count_frames",
                "-show_entries", "stream=width,height,r_frame_rate,nb_read_frames", "-of", "csv=p=0",
                video.getPath()).start();
        assertEquals("64,64,15/1," + (frames + 1), new Scanner(probe.getInputStream()).nextLine().trim());
        // Only the video is left in the output folder, so no frame files remain after finish.
        assertEquals(1, video.getParentFile().list().length);
    }
}
