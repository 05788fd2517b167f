package unnamed;

/** A music track added in the editor: its file path and its duration in ms. */
public class MusicItem {
    private final String path;
    private final int duration;

    public MusicItem(String path, int duration) {
        this.path = path;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public int getDuration() {
        return duration;
    }
}
