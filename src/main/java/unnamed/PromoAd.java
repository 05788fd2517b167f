/*
 * Immutable holder for one promoted app's display texts, image URLs, link and package name, set
 * once in the constructor and only read back.
 */
package unnamed;

/** A promoted app: from home.json (promo_launch, promo_exit) and from promo.json. */
public class PromoAd {
    private final String iconUrl;
    private final String title;
    private final String publisher;
    private final String body;
    private final String coverUrl;
    private final String url;
    private final String packageName;

    /**
     * PromoCache passes the JSON keys icon, title, sponsored, body, cover, url and pkg in this
     * order, so publisher receives the "sponsored" value.
     */
    public PromoAd(String iconUrl, String title, String publisher, String body, String coverUrl, String url,
                   String packageName) {
        this.iconUrl = iconUrl;
        this.title = title;
        this.publisher = publisher;
        this.body = body;
        this.coverUrl = coverUrl;
        this.url = url;
        this.packageName = packageName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getBody() {
        return body;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getPackageName() {
        return packageName;
    }
}
