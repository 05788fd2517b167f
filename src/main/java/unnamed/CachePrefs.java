/*
 * Reads and writes a few cache, promo and splash-ad values in the app's default shared
 * preferences, each under its own fixed key. Every getter returns the supplied default (or false)
 * when the context is null. The setters differ: two use apply() and return nothing, and two use
 * commit() and report whether the write succeeded.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

public class CachePrefs {

	public static void setClearDiskCache(Context context, boolean enabled) {
		if (context == null) {
			return;
		}
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("clear_disk_cache", enabled).apply();
	}

	public static long getCacheTtl(Context context, long defaultValue) {
		return context != null ? PreferenceManager.getDefaultSharedPreferences(context).getLong("cache_ttl", defaultValue) : defaultValue;
	}

	public static long getPromoLastShown(Context context, long defaultValue) {
		return context != null ? PreferenceManager.getDefaultSharedPreferences(context).getLong("promo_app_ttl", defaultValue) : defaultValue;
	}

	public static int getSplashAdIndex(Context context, int defaultValue) {
		return context != null ? PreferenceManager.getDefaultSharedPreferences(context).getInt("splash_ad_index", defaultValue) : defaultValue;
	}

	public static boolean isClearDiskCache(Context context) {
		return context != null && PreferenceManager.getDefaultSharedPreferences(context).getBoolean("clear_disk_cache", false);
	}

	/**
	 * Returns false with nothing written when the context is null, the stored TTL (default 10000)
	 * is not positive, ttl is not positive, or ttl equals the stored value; for example, stored
	 * 10000 with ttl 10000 gives false, while ttl 5000 is committed and gives true.
	 */
	public static boolean setCacheTtl(Context context, long ttl) {
		long cacheTtl = getCacheTtl(context, 10000);
		if (context == null || cacheTtl <= 0 || ttl <= 0 || ttl == cacheTtl || !PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("cache_ttl", ttl).commit()) {
			return false;
		}
		return true;
	}

	/**
	 * commit() writes synchronously, so the result reports whether the timestamp was actually
	 * saved.
	 */
	public static boolean setPromoLastShown(Context context, long time) {
		if (context == null || !PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("promo_app_ttl", time).commit()) {
			return false;
		}
		return true;
	}

	/**
	 * Skips the write when index or the stored index (default 10) is not positive, or when they
	 * are equal; otherwise it saves asynchronously through apply().
	 */
	public static void setSplashAdIndex(Context context, int index) {
		long splashAdIndex = getSplashAdIndex(context, 10);
		if (context == null || index <= 0 || splashAdIndex <= 0 || splashAdIndex == index) {
			return;
		}
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("splash_ad_index", index).apply();
	}
}
