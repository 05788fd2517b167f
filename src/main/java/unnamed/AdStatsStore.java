/*
 * Keeps the click and impression counts of each placement in the "ap_ads_stats" preferences. Each
 * count key has a companion "_expires" key holding the next local midnight after the write. A read
 * returns the stored count only before that time, else 0. getStats carries the counts in the
 * retryCount field of CacheEntry objects.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

/**
 * The clicks and impressions of each placement for the current day, kept in preferences. A count belongs to the day
 * it was written: from the next midnight on it reads as 0.
 */
public class AdStatsStore {
    private static final AdStatsStore instance = new AdStatsStore();

    public static AdStatsStore getInstance() {
        return instance;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("ap_ads_stats", Context.MODE_PRIVATE);
    }

    private static void read(Context context, String key, CacheEntry entry) {
        SharedPreferences prefs = prefs(context);
        // A count never written has expiry 0, which is already past, so it reads as 0.
        entry.expiresAt = prefs.getLong(key + "_expires", 0L);
        entry.retryCount = System.currentTimeMillis() < entry.expiresAt ? prefs.getInt(key, 0) : 0;
    }

    private static void write(Context context, String key, int count) {
        // For a write at 15:20, the expiry is 00:00 of the following day; Calendar.add carries
        // over month and year ends.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        midnight.add(Calendar.DAY_OF_MONTH, 1);
        // Every write, even of an unchanged count, moves the expiry to the coming midnight.
        prefs(context).edit().putInt(key, count).putLong(key + "_expires", midnight.getTimeInMillis()).apply();
    }

    /** Null without a context. */
    public AdStats getStats(Context context, String placementId) {
        if (context == null) {
            return null;
        }
        AdStats stats = new AdStats();
        read(context, placementId + "_clicks", stats.clicks);
        read(context, placementId + "_impressions", stats.impressions);
        return stats;
    }

    public int getClickCount(Context context, String placementId) {
        AdStats stats = getStats(context, placementId);
        // Without a context getStats gives null, which reads as a count of 0.
        return stats == null ? 0 : stats.getClickCount();
    }

    public void setClickCount(Context context, String placementId, int count) {
        if (context != null) {
            write(context, placementId + "_clicks", count);
        }
    }

    public int getImpressionCount(Context context, String placementId) {
        AdStats stats = getStats(context, placementId);
        return stats == null ? 0 : stats.getImpressionCount();
    }

    public void setImpressionCount(Context context, String placementId, int count) {
        if (context != null) {
            write(context, placementId + "_impressions", count);
        }
    }
}
