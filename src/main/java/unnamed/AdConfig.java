package unnamed;

/**
 * The home config (home.json) as parsed by AdConfigParser: the menu's limits, update offer and
 * promos, the photo-editor app, and the filter, frame (theme) and effect image sets.
 */
public class AdConfig {
    private String baseUrl;
    private int cacheLevel;
    private int promoTtl;
    private boolean eea;
    private int personalized;
    private String headerImage;
    private int splashAd;
    private boolean enablePromoCatface;
    private String pkgPromoCatface;
    private boolean enableVideoEffect;
    private boolean disablePhotoExit;
    private int maxPhoto;
    private int maxDuration;
    private AdImageSet filterImageSet;
    private AdImageSet frameImageSet;
    private AdImageSet effectImageSet;
    private AppUpdateInfo appUpdateInfo;
    private PhotoAppInfo photoAppInfo;
    private PromoAd promoExit;
    private PromoAd promoLaunch;

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setCacheLevel(int cacheLevel) {
        this.cacheLevel = cacheLevel;
    }

    /** promo_ttl: least time between two launch promos, in ms. */
    public int getPromoIntervalMs() {
        return promoTtl;
    }

    public void setPromoTtl(int promoTtl) {
        this.promoTtl = promoTtl;
    }

    public void setEea(boolean eea) {
        this.eea = eea;
    }

    public void setPersonalized(int personalized) {
        this.personalized = personalized;
    }

    public void setHeaderImage(String headerImage) {
        this.headerImage = headerImage;
    }

    /** splash_ad, kept as the splash ad index (CachePrefs). */
    public int getSplashAdIndex() {
        return splashAd;
    }

    public void setSplashAd(int splashAd) {
        this.splashAd = splashAd;
    }

    /** enable_promo_catface: show the share screen's promo card even when the app is missing. */
    public boolean isFallbackEnabled() {
        return enablePromoCatface;
    }

    public void setEnablePromoCatface(boolean enablePromoCatface) {
        this.enablePromoCatface = enablePromoCatface;
    }

    /** pkg_promo_catface: package of the app promoted on the share screen. */
    public String getPromoPackage() {
        return pkgPromoCatface;
    }

    public void setPkgPromoCatface(String pkgPromoCatface) {
        this.pkgPromoCatface = pkgPromoCatface;
    }

    public void setEnableVideoEffect(boolean enableVideoEffect) {
        this.enableVideoEffect = enableVideoEffect;
    }

    public void setDisablePhotoExit(boolean disablePhotoExit) {
        this.disablePhotoExit = disablePhotoExit;
    }

    /** max_photo: most photos in a slideshow. */
    public int getMaxItems() {
        return maxPhoto;
    }

    public void setMaxPhoto(int maxPhoto) {
        this.maxPhoto = maxPhoto;
    }

    /** max_duration, used as the least number of photos. */
    public int getMinItems() {
        return maxDuration;
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public AdImageSet getFilterImageSet() {
        return filterImageSet;
    }

    public void setFilterImageSet(AdImageSet filterImageSet) {
        this.filterImageSet = filterImageSet;
    }

    public AdImageSet getFrameImageSet() {
        return frameImageSet;
    }

    public void setFrameImageSet(AdImageSet frameImageSet) {
        this.frameImageSet = frameImageSet;
    }

    public AdImageSet getEffectImageSet() {
        return effectImageSet;
    }

    public void setEffectImageSet(AdImageSet effectImageSet) {
        this.effectImageSet = effectImageSet;
    }

    public AppUpdateInfo getAppUpdateInfo() {
        return appUpdateInfo;
    }

    public void setAppUpdateInfo(AppUpdateInfo appUpdateInfo) {
        this.appUpdateInfo = appUpdateInfo;
    }

    public PhotoAppInfo getPhotoAppInfo() {
        return photoAppInfo;
    }

    public void setPhotoAppInfo(PhotoAppInfo photoAppInfo) {
        this.photoAppInfo = photoAppInfo;
    }

    /** promo_exit: offered on back from the main menu. */
    public PromoAd getBackPromoAd() {
        return promoExit;
    }

    public void setPromoExit(PromoAd promoExit) {
        this.promoExit = promoExit;
    }

    /** promo_launch: offered when the main menu opens. */
    public PromoAd getPromoAd() {
        return promoLaunch;
    }

    public void setPromoLaunch(PromoAd promoLaunch) {
        this.promoLaunch = promoLaunch;
    }
}
