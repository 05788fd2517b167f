package unnamed;

/**
 * A sticker group of sticker.json: its name, its folder (location), the number of stickers and the
 * String.format patterns of a sticker image and thumbnail. The group icon is the thumbnail pattern
 * resolved by ItemParser. The "recent" group stands for the stickers in RecentItemStore.
 */
public class StickerItem {
    private String name;
    private boolean recent;
    private String location;
    private int totalImage;
    private String image;
    private String thumb;
    private String resolvedPattern;

    public StickerItem() {
    }

    public StickerItem(String name, boolean recent) {
        this.name = name;
        this.recent = recent;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isRecent() {
        return recent;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setTotalImage(int totalImage) {
        this.totalImage = totalImage;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    /** The pattern the group icon is made from: the thumbnail pattern. */
    public String getPattern() {
        return thumb;
    }

    /** The first argument of the pattern: the group's folder. */
    public String getPatternArgument() {
        return location;
    }

    public void setResolvedPattern(String resolvedPattern) {
        this.resolvedPattern = resolvedPattern;
    }

    /** URLs of sticker index of the group: the image and thumbnail patterns with (location, index). */
    public String getImageUrl(int index) {
        return String.format(image, location, index);
    }

    public String getThumbUrl(int index) {
        return String.format(thumb, location, index);
    }

    public int getTotalImage() {
        return totalImage;
    }

    /** The group icon: a URL for the tab indicator. */
    public Object getIcon() {
        return resolvedPattern;
    }
}
