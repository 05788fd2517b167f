package unnamed;

/** The "app" block of home.json: the update offer and whether it is forced. */
public class AppUpdateInfo {
    private final String packageName;
    private final boolean forceUpdate;
    private final int requestTtl;
    private final int minVersion;
    private final String title;
    private final String message;
    private final String url;
    private final boolean hiddenForPremium;

    public AppUpdateInfo(String packageName, boolean forceUpdate, int requestTtl, int minVersion, String title,
                         String message, String url, boolean hiddenForPremium) {
        this.packageName = packageName;
        this.forceUpdate = forceUpdate;
        this.requestTtl = requestTtl;
        this.minVersion = minVersion;
        this.title = title;
        this.message = message;
        this.url = url;
        this.hiddenForPremium = hiddenForPremium;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    /** rq_ttl: how long a fetched config stays fresh, in ms. */
    public int getRequestTtl() {
        return requestTtl;
    }

    /** version_code of the offered version; the update shows when it is above this app's. */
    public int getMinVersion() {
        return minVersion;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    public boolean isHiddenForPremium() {
        return hiddenForPremium;
    }
}
