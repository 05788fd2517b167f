// Stand-in for the maker's FFmpeg library: a CommandCallback that reduces the events to each
// output line and the end.
package unnamed;

public class FFmpegListener implements CommandCallback {

    public void onOutput(String line) {
    }

    /** Called once after both success and failure. */
    public void onFinished() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(String line) {
        onOutput(line);
    }

    @Override
    public void onSuccess(String message) {
    }

    @Override
    public void onFailure(String message) {
    }

    @Override
    public void onFinish() {
        onFinished();
    }
}
