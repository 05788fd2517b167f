package unnamed;

public abstract class AdEventListener {
    public abstract void onAdStatus(AdItem adItem);

    public void onAdError(AdItem adItem, String message) {
    }

    public void onAdShown(AdItem adItem) {
    }

    /** The ad flow ends with the close, so the status runs then. */
    public void onAdClosed(AdItem adItem) {
        onAdStatus(adItem);
    }

    public void onAdClicked(AdItem adItem) {
    }

    public boolean isEnabled() {
        return true;
    }
}
