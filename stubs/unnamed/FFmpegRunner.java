// Stand-in for the maker's FFmpeg library: runs each command through the system's ffmpeg program
// (found on PATH) in a process of its own, on a worker thread, and posts the callbacks to the
// main looper.
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.appsupport.ffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.atomic.AtomicInteger;

public class FFmpegRunner {

    private static FFmpegRunner instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AtomicInteger running = new AtomicInteger();
    private volatile File binary;

    public static synchronized FFmpegRunner getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpegRunner();
        }
        return instance;
    }

    /**
     * Uses the ffmpeg program at binaryPath, or the one on PATH when it is null. Reports on the
     * calling thread.
     */
    public void loadBinary(String binaryPath, LoadCallback callback) throws FFmpegNotSupportedException {
        binary = checked(binaryPath != null ? new File(binaryPath) : findOnPath());
        callback.onSuccess();
        callback.onFinish();
    }

    /** Finds the ffmpeg program on PATH unless loadBinary found one. */
    public void prepare() throws FFmpegNotSupportedException {
        if (binary == null) {
            binary = checked(findOnPath());
        }
    }

    public boolean isRunning() {
        return running.get() > 0;
    }

    /** Runs ffmpeg with args; every callback arrives on the main looper. */
    public void execute(String[] args, CommandCallback callback) {
        String[] command = new String[args.length + 1];
        command[0] = binary != null ? binary.getPath() : "ffmpeg";
        System.arraycopy(args, 0, command, 1, args.length);
        running.incrementAndGet();
        new Thread(() -> {
            mainHandler.post(callback::onStart);
            StringBuilder output = new StringBuilder();
            int exitCode = -1;
            try {
                Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                process.getOutputStream().close();
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        output.append(line).append('\n');
                        String outputLine = line;
                        mainHandler.post(() -> callback.onProgress(outputLine));
                    }
                }
                exitCode = process.waitFor();
            } catch (Exception e) {
                output.append(e);
            }
            boolean success = exitCode == 0;
            String message = output.toString();
            mainHandler.post(() -> {
                running.decrementAndGet();
                if (success) {
                    callback.onSuccess(message);
                } else {
                    callback.onFailure(message);
                }
                callback.onFinish();
            });
        }, "ffmpeg").start();
    }

    private static File checked(File file) throws FFmpegNotSupportedException {
        if (file == null || !file.canExecute()) {
            throw new FFmpegNotSupportedException("no ffmpeg program found");
        }
        return file;
    }

    private static File findOnPath() {
        String path = System.getenv("PATH");
        if (path == null) {
            return null;
        }
        for (String dir : path.split(File.pathSeparator)) {
            File file = new File(dir, "ffmpeg");
            if (file.isFile() && file.canExecute()) {
                return file;
            }
        }
        return null;
    }
}
