package unnamed;

/** A photo on the device, shown in the photo picker grid. */
public class PhotoItem {
    private final String path;

    public PhotoItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
