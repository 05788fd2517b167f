package unnamed;

public abstract class ProgressTask<Z> extends ProgressCallback<String,Z> {

    public ProgressTask(String str) {
        super(str);
    }

    @Override
    public void onProgress(long j, long j2) {
        // Whole percent of j out of j2, e.g. 50 of 200 gives 25; j2 of 0 throws.
        setPercent((int) (j * 100 / j2));
    }

    @Override
    public void onStart2() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onCancel() {
    }

    public abstract void setPercent(int i);
}
