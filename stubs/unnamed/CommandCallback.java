// Stand-in for the maker's FFmpeg library: the events of one FFmpegRunner.execute, on the main thread.
package unnamed;

public interface CommandCallback {
    void onStart();

    /** One line of ffmpeg's output (stdout and stderr merged). */
    void onProgress(String line);

    /** ffmpeg exited with 0; message is its whole output. */
    void onSuccess(String message);

    /** ffmpeg exited otherwise or could not be started; message is its output or the error. */
    void onFailure(String message);

    /** Last event, after onSuccess or onFailure. */
    void onFinish();
}
