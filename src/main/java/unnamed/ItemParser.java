/*
 * Turns a status-1 JSON response into StickerItem objects and fills each entry's missing image or
 * thumb with the response-level defaults. loadItems reads a cached JSON file through ConfigStorage
 * and parses it, and saveItems writes the JSON text back under the given file name.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemParser extends JsonModelParser<StickerItem> {
    public ArrayList<StickerItem> parseItems(JSONObject json) {
        ArrayList<StickerItem> models = new ArrayList<>();

        // A null object or any status other than 1 yields an empty list rather than null.
        if (json == null || json.optInt("status") != 1) return models;

        final String image = json.optString("image");
        final String thumb = json.optString("thumb");
        final JSONArray array = json.optJSONArray("data");
        // Both top-level URLs are required because they are the fallback for every entry.
        if (array == null || TextUtils.isEmpty(image) || TextUtils.isEmpty(thumb))
            return models;

        for (int i = 0; i < array.length(); i++) {
            final JSONObject entry = array.optJSONObject(i);
            if (entry == null)
                continue;
            final StickerItem item = new StickerItem();
            item.setName(entry.optString("name"));
            item.setLocation(entry.optString("location"));
            item.setTotalImage(entry.optInt("total_image"));
            String imageUrl = entry.optString("image", image);
            String thumbUrl = entry.optString("thumb", thumb);
            // optString returns its default only when the key is absent, so an entry that holds an
            // empty string also gets the shared URL here.
            item.setImage(TextUtils.isEmpty(imageUrl) ? image : imageUrl);
            item.setThumb(TextUtils.isEmpty(thumbUrl) ? thumb : thumbUrl);
            try {
                // A formatting failure is only printed, and the item is still added with no
                // resolved pattern set.
                item.setResolvedPattern(String.format(item.getPattern(), item.getPatternArgument(), 9));
            } catch (Exception e) {
                e.printStackTrace();
            }
            models.add(item);
        }

        return models;
    }

    public ArrayList<StickerItem> loadItems(Context context, String file) {
        JSONObject jsonObject = ConfigStorage.readCachedJson(context, file);
        return parseItems(jsonObject);
    }

    public void saveItems(Context context, JSONObject configJson, String file) {
        ConfigStorage.writeCacheFile(context, configJson.toString(), file);
    }
}
