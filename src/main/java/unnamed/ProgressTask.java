package unnamed;

public abstract class ProgressTask<Z> extends ProgressCallback<String,Z> {

    public ProgressTask(String url) {
        super(url);
    }

    @Override
    public void onProgress(long bytesRead, long contentLength) {
        // Whole percent of bytesRead out of contentLength, e.g. 50 of 200 gives 25; contentLength
        // of 0 throws.
        setPercent((int) (bytesRead * 100 / contentLength));
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onCancel() {
    }

    public abstract void setPercent(int percent);
}
