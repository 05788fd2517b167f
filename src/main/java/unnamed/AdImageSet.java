package unnamed;

/**
 * One block of remote images (filter, frame or effect in home.json): the number of images and the
 * String.format patterns of an image and of its thumbnail, each taking the image index.
 */
public class AdImageSet {
    private final int count;
    private final String imageFormat;
    private final String thumbFormat;

    public AdImageSet(int count, String imageFormat, String thumbFormat) {
        this.count = count;
        this.imageFormat = imageFormat;
        this.thumbFormat = thumbFormat;
    }

    public int getCount() {
        return count;
    }

    public String getImageFormat() {
        return imageFormat;
    }

    public String getThumbFormat() {
        return thumbFormat;
    }
}
