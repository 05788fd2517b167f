package unnamed;

/**
 * The ad configuration: switches, limits and the unit, placement and game ids of each network. The ids are
 * placeholders (the ad SDKs here are stand-ins that never fill); the lower-case values are settings that could be
 * changed at run time.
 */
public class AdConstants {
    public static final boolean ADS_ENABLED = true;

    /** shouldShowAd(AD_RANDOM_BOUND, AD_MODULUS): a random number below 200 divisible by 4, one time in four. */
    public static final int AD_RANDOM_BOUND = 200;
    public static final int AD_MODULUS = 4;

    /** Back presses may show an interstitial this many ms before the usual interval has passed. */
    public static final int BACK_AD_ADVANCE = 10000;

    /** Ad formats, as the loaders' reload policy knows them. */
    public static final int BANNER = 1;
    public static final int RECTANGLE_BANNER = 2;

    public static boolean debugMode = false;
    public static boolean adaptiveBannerEnabled = true;
    /** Asks Google networks for non-personalized ads (the extras bundle of AdHelper.createAdRequest). */
    public static boolean nonPersonalizedAds = false;

    /** Least time between two interstitials, in ms. */
    public static int interstitialInterval = 30000;
    /** Per placement and day; 0 or less turns the limit off. */
    public static int maxClicks = 3;
    public static int maxImpressions = 10;

    /** The native ad kind loaded from AdMob and Ad Manager: the stand-in SDKs serve banners only. */
    public static NativeAdMode admNativeMode = NativeAdMode.OFF;
    public static NativeAdMode dfpNativeMode = NativeAdMode.OFF;

    public static String bannerUnitId = "placeholder-adm-banner";
    public static String dfpBannerUnitId = "placeholder-dfp-banner";
    public static String admInterstitialId = "placeholder-adm-interstitial";
    public static String dfpInterstitialId = "placeholder-dfp-interstitial";
    public static String fanInterstitialId = "placeholder-fan-interstitial";
    public static String bannerPlacementId = "placeholder-fan-banner";
    public static String nativePlacementId = "placeholder-fan-native";
    public static String nativeBannerPlacementId = "placeholder-fan-native-banner";
    public static String unityGameId = "placeholder-unity-game";
    public static String unityInterstitialId = "placeholder-unity-interstitial";

    public static boolean useAdMobExtras() {
        return nonPersonalizedAds;
    }
}
