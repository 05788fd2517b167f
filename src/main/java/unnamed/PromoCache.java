package unnamed;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses promo.json, {status: 1, data: [{icon, title, sponsored, body, cover, url, pkg}]}, into
 * PromoAds (the keys of home.json's promo blocks), and keeps it in the cache folder. Never returns
 * null: a missing file, another status or no data give an empty list.
 */
public class PromoCache extends JsonModelParser<PromoAd> {

    public ArrayList<PromoAd> parse(JSONObject json) {
        ArrayList<PromoAd> ads = new ArrayList<>();
        if (json == null || json.optInt("status") != 1) return ads;

        JSONArray array = json.optJSONArray("data");
        if (array == null) return ads;

        for (int i = 0; i < array.length(); i++) {
            JSONObject entry = array.optJSONObject(i);
            if (entry == null)
                continue;
            ads.add(new PromoAd(entry.optString("icon"), entry.optString("title"), entry.optString("sponsored"),
                    entry.optString("body"), entry.optString("cover"), entry.optString("url"), entry.optString("pkg")));
        }
        return ads;
    }

    public ArrayList<PromoAd> load(Context context, String file) {
        return parse(ConfigStorage.readCachedJson(context, file));
    }

    public void save(Context context, JSONObject json, String file) {
        ConfigStorage.writeCacheFile(context, json.toString(), file);
    }
}
