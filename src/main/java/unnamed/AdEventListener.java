package unnamed;

public abstract class AdEventListener {
    public abstract void onAdStatus(AdItem adItem);

    public void onAdError(AdItem adItem, String message) {
    }

    public void onAdShown(AdItem adItem) {
    }

    public void onAdClosed(AdItem adItem) {
    }

    public boolean isEnabled() {
        return true;
    }
}
