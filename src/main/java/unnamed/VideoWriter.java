package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

/**
 * Renders the slideshow into a silent MP4 at 15 frames a second: each written frame is drawn by
 * Animation2 (stickers and texts included) and kept as a JPEG in a folder beside the output, and
 * finish encodes them with FFmpegRunner (H.264, yuv420p) and deletes them.
 */
public class VideoWriter {
    private final File output;
    private final File frames;
    private final int width, height;
    private Bitmap bitmap;
    private int count;

    public VideoWriter(File output, int width, int height) {
        this.output = output;
        this.width = width;
        this.height = height;
        frames = new File(output.getParentFile(), output.getName() + ".frames");
    }

    public void start() throws IOException {
        deleteFrames();
        if (!frames.mkdirs()) {
            throw new IOException("cannot create " + frames);
        }
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        count = 0;
    }

    /**
     * Draws frame of the slideshow and appends it to the video.
     */
    public void writeFrame(int frame) throws IOException {
        Animation2.getInstance().draw(new Canvas(bitmap), frame, true);
        try (FileOutputStream out = new FileOutputStream(new File(frames, String.format(Locale.US, "%06d.jpg", count)))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 92, out);
        }
        count++;
    }

    /**
     * Encodes the written frames into the output and deletes them. Waits for ffmpeg, whose
     * callbacks come on the main thread: call it from a background thread.
     */
    public void finish() throws Exception {
        final boolean[] success = new boolean[1];
        final CountDownLatch done = new CountDownLatch(1);
        try {
            // the runner is process-wide; VideoWriter is given no context
            FFmpegRunner runner = FFmpegRunner.getInstance(null);
            runner.prepare();
            runner.execute(new String[]{"-y", "-framerate", "15", "-i", new File(frames, "%06d.jpg").getPath(),
                    "-s", width + "x" + height, "-c:v", "libx264", "-pix_fmt", "yuv420p", "-r", "15",
                    output.getPath()}, new FFmpegListener() {
                @Override
                public void onSuccess(String message) {
                    success[0] = true;
                }

                @Override
                public void onFinished() {
                    done.countDown();
                }
            });
            done.await();
        } finally {
            deleteFrames();
            bitmap.recycle();
        }
        if (!success[0]) {
            throw new IOException("ffmpeg could not encode " + output);
        }
    }

    private void deleteFrames() {
        File[] files = frames.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        frames.delete();
    }
}
