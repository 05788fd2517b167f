/*
 * Turns an ad-configuration JSON object into an AdConfig, and moves its JSON text to and from a
 * cache file through ConfigStorage. loadAdConfig reads the cached JSON and hands it to
 * parseAdConfig, and saveAdConfig writes the object's string form to the given path. Parsing uses
 * the opt* accessors throughout, so absent or mistyped keys give defaults instead of exceptions.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONObject;

public class AdConfigParser extends JsonModelParser<AdConfig> {

  public AdConfigParser() {
    super();
  }

  /**
   * Returns a list holding at most one config. It is empty when adObj is null or when status is
   * anything but 1; a missing status reads as 0.
   */
  public ArrayList<AdConfig> parseAdConfig(JSONObject adObj) {
    ArrayList<AdConfig> result = new ArrayList<>();
    if (adObj != null) {
      int status = adObj.optInt("status");
      if (status == 1) {
        AdConfig config = new AdConfig();
        config.setBaseUrl(adObj.optString("base_url"));
        config.setCacheLevel(adObj.optInt("cache_level"));
        // Defaults apply only when a key is absent or not numeric: promo_ttl becomes 30 * 60 *
        // 1000 = 1,800,000, personalized becomes -1 and splash_ad becomes 10; below, max_photo
        // becomes 100 and max_duration 10.
        config.setPromoTtl(adObj.optInt("promo_ttl", 30 * 60 * 1000));
        // Any positive number counts as true, so 2 is true while 0 and -1 are false.
        config.setEea(adObj.optInt("eea") > 0);
        config.setPersonalized(adObj.optInt("personalized", -1));
        config.setHeaderImage(adObj.optString("header_image"));
        config.setSplashAd(adObj.optInt("splash_ad", 10));
        config.setEnablePromoCatface(adObj.optBoolean("enable_promo_catface"));
        config.setPkgPromoCatface(adObj.optString("pkg_promo_catface"));
        config.setEnableVideoEffect(adObj.optBoolean("enable_video_effect"));
        config.setDisablePhotoExit(adObj.optBoolean("disable_photo_exit"));
        config.setMaxPhoto(adObj.optInt("max_photo", 100));
        config.setMaxDuration(adObj.optInt("max_duration", 10));

        // Each section under data is optional, and a missing one leaves its setter uncalled on the
        // new AdConfig.
        JSONObject dataObj = adObj.optJSONObject("data");
        if (dataObj != null) {
          JSONObject filterObj = dataObj.optJSONObject("filter");
          if (filterObj != null) {
            int imageTotal = filterObj.optInt("total_image");
            String imageUrl = filterObj.optString("image");
            String thumbUrl = filterObj.optString("thumb");
            // filter, frame and effect share one shape (total_image, image, thumb), read with
            // defaults of 0 and the empty string.
            AdImageSet imageSet = new AdImageSet(imageTotal, imageUrl, thumbUrl);
            config.setFilterImageSet(imageSet);
          }

          JSONObject frameObj = dataObj.optJSONObject("frame");
          if (frameObj != null) {
            int imageTotal = frameObj.optInt("total_image");
            String imageUrl = frameObj.optString("image");
            String thumbUrl = frameObj.optString("thumb");
            AdImageSet imageSet = new AdImageSet(imageTotal, imageUrl, thumbUrl);
            config.setFrameImageSet(imageSet);
          }

          JSONObject effectObj = dataObj.optJSONObject("effect");
          if (effectObj != null) {
            int imageTotal = effectObj.optInt("total_image");
            String imageUrl = effectObj.optString("image");
            String thumbUrl = effectObj.optString("thumb");
            AdImageSet imageSet = new AdImageSet(imageTotal, imageUrl, thumbUrl);
            config.setEffectImageSet(imageSet);
          }

          JSONObject appObj = dataObj.optJSONObject("app");
          if (appObj != null) {
            // rq_ttl defaults to 10 * 60 * 1000 = 600,000. The values are positional, so swapping
            // two of the same type still compiles but fills the wrong fields.
            AppUpdateInfo appInfo = new AppUpdateInfo(appObj.optString("pkg"),
              appObj.optBoolean("force_update"),
              appObj.optInt("rq_ttl", 10 * 60 * 1000),
              appObj.optInt("version_code"),
              appObj.optString("title"),
              appObj.optString("message"),
              appObj.optString("url"),
              appObj.optBoolean("premium"));
            config.setAppUpdateInfo(appInfo);
          }

          JSONObject photoObj = dataObj.optJSONObject("photo");
          if (photoObj != null) {
            // Only a status of exactly 1 marks the photo app active; 0, 2 or a missing key give
            // false.
            boolean isActive = photoObj.optInt("status") == 1;
            PhotoAppInfo photoAppInfo = new PhotoAppInfo(isActive,
              photoObj.optString("pkg"), photoObj.optInt("version_code"));
            config.setPhotoAppInfo(photoAppInfo);
          }

          JSONObject promoExit = dataObj.optJSONObject("promo_exit");
          if (promoExit != null) {
            PromoAd promoAd = new PromoAd(promoExit.optString("icon"),
              promoExit.optString("title"), promoExit.optString("sponsored"),
              promoExit.optString("body"), promoExit.optString("cover"),
              promoExit.optString("url"), promoExit.optString("pkg"));
            config.setPromoExit(promoAd);
          }

          JSONObject promoLaunch = dataObj.optJSONObject("promo_launch");
          if (promoLaunch != null) {
            PromoAd promoAd = new PromoAd(promoLaunch.optString("icon"),
              promoLaunch.optString("title"), promoLaunch.optString("sponsored"),
              promoLaunch.optString("body"), promoLaunch.optString("cover"),
              promoLaunch.optString("url"), promoLaunch.optString("pkg"));
            config.setPromoLaunch(promoAd);
          }
        }
        result.add(config);
      }
    }
    return result;
  }

  public ArrayList<AdConfig> loadAdConfig(Context context, String filePath) {
    // Whatever ConfigStorage returns goes straight to parseAdConfig, which yields an empty list
    // for null.
    JSONObject data = ConfigStorage.readCachedJson(context, filePath);
    return parseAdConfig(data);
  }

  public void saveAdConfig(Context context, JSONObject json, String filePath) {
    // json must be non-null, because toString is called on it before anything is written.
    String jsonText = json.toString();
    ConfigStorage.writeCacheFile(context, jsonText, filePath);
  }

}
