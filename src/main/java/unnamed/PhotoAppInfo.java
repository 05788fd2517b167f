/*
 * Value holder for a selection flag, a text and an index. It has getters only, so the values are
 * fixed by whichever constructor ran.
 */
package unnamed;

public class PhotoAppInfo {
    private boolean selected;
    /**
     * The no-argument constructor leaves the empty string; the three-argument one stores whatever
     * text it gets, null included.
     */
    private String text = "";
    private int index;

    public PhotoAppInfo() {
    }


    public String getText() {
        return this.text;
    }

    public int getIndex() {
        return index;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public PhotoAppInfo(boolean isSelected, String text, int index) {
        selected = isSelected;
        this.text = text;
        this.index = index;
    }

}
