/*
 * Loads a JSON config through a file cache. A fresh download is tried only when it is allowed and
 * needed; a successful response is cached; otherwise the cached copy is parsed. Subclasses supply
 * parse to turn the JSON into T.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public abstract class ConfigLoader<T> {

    private Context context;
    private String jsonName;

    ConfigLoader(Context context, String jsonName) {
        this.context = context;
        this.jsonName = jsonName;
    }

    private void checkArguments() {
        if (jsonName == null || context == null) {
            throw new NullPointerException("jsonName or context must be not null");
        }
    }

    public T load(String url) {
        // Same as loadWithPolicy with network access allowed.
        return loadWithPolicy(url, false);
    }

    public T loadWithPolicy(String url, boolean cacheOnly) {
        // Throws before any cache or network access if jsonName or context is null.
        checkArguments();

        // A last-modified value of zero or less is treated as no cache file, which always counts
        // as expired.
        long lastModified = ConfigStorage.getCacheLastModified(context, jsonName);
        boolean noCacheFile = lastModified <= 0;
        long ttl = CachePrefs.getCacheTtl(context, 0);
        // Example: with a ttl of 3600000 and a file written two hours ago, the elapsed 7200000 ≥
        // ttl, so the cache is expired.
        boolean isExpired = noCacheFile || (System.currentTimeMillis() - lastModified) >= ttl;
        boolean connected = NetworkChecker.isConnected(context);

        JSONObject jsonObject;
        // The network is used only when cacheOnly is false, the cache is expired and a connection
        // exists.
        if (!cacheOnly && isExpired && connected) {
            jsonObject = ConfigStorage.fetchJson(url);
            if (jsonObject != null) {
                int status = jsonObject.optInt("status");
                // Status 1: cache and use the fetched response
                if (status == 1) {
                    cacheJson(jsonObject);
                    return parse(jsonObject);
                } else if (status == 0) {
                    // Status 0 returns null without consulting the cache. Any other status, or a
                    // null fetch result, falls through to the cached copy.
                    return null;
                }
            }
        }
        jsonObject = ConfigStorage.readCachedJson(context, jsonName);
        // parse gets the cached copy even when it is expired or when the download was skipped.
        return parse(jsonObject);
    }

    protected abstract T parse(JSONObject jsonObject);

    protected void saveToCache(String json) {
        // Writing is skipped silently if context, json or jsonName is null.
        if (context != null && json != null && jsonName != null) {
            ConfigStorage.writeCacheFile(context, json, jsonName);
        }
    }

    protected void cacheJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            saveToCache(jsonObject.toString());
        }
    }

}
