package unnamed;

import java.io.File;

/**
 * One saved video in My videos: its file, the "size - date" info line and the duration text.
 */
public class VideoItem {
    private File file;
    private String info;
    private String duration;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
