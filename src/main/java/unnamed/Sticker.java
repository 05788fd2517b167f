/*
 * A value holder for a sticker's image URL, thumbnail URL, category and caption. A constructor
 * sets them once, and they are read only through getters.
 */
package unnamed;

public class Sticker {
    private String imageUrl;
    private String thumbUrl;
    private int category;
    private String caption;

    public Sticker(String imageUrl, String thumbUrl, int category, String caption){
        this.imageUrl=imageUrl;
        this.thumbUrl=thumbUrl;
        this.category=category;
        this.caption=caption;
    }

    /**
     * Shortcut that sets category to 0 and caption to null.
     */
    public Sticker(String imageUrl,String thumbUrl){
        this(imageUrl,thumbUrl,0,null);
    }
    public int getCategory() {
        return category;
    }

    public String getCaption() {
        return caption;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
