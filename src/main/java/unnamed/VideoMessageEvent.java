package unnamed;

/**
 * What the video service reports: type 0 started, 1 progress, 3 finished (path, or null on
 * failure), 4 service gone.
 */
public class VideoMessageEvent {
    private final int type;
    private String path;
    private boolean addingSound;
    private int progress;

    public VideoMessageEvent(int type, String path) {
        this.type = type;
        this.path = path;
    }

    /**
     * @param addingSound whether the progress is of the audio merge
     */
    public VideoMessageEvent(int type, boolean addingSound, int progress) {
        this.type = type;
        this.addingSound = addingSound;
        this.progress = progress;
    }

    public int getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    public boolean isAddingSound() {
        return addingSound;
    }

    public int getProgress() {
        return progress;
    }
}
