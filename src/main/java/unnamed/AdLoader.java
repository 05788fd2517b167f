package unnamed;

/** NativeAdHelper (NativeAdBinder.renderTemplate) under another name: AdLoader.loadNativeAd. */
public class AdLoader extends NativeAdHelper {
}
