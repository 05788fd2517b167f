package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The reload back-off of each network and placement: after a failed load the next load waits 5 s, after a second
 * one 30 s, then 2 and 5 minutes; a loaded ad clears it.
 */
public class AdPolicyTracker {
    private static final long[] BACKOFF_MS = {5000L, 30000L, 120000L, 300000L};

    private final Map<String, CacheEntry> entries = new HashMap<>();

    private static String key(AdItem item, String placementId) {
        return (item == null ? "" : item.name()) + ":" + placementId;
    }

    public synchronized boolean canLoad(AdItem item, String placementId) {
        CacheEntry entry = entries.get(key(item, placementId));
        return entry == null || System.currentTimeMillis() >= entry.expiresAt;
    }

    public synchronized void recordLoaded(AdItem item, String placementId) {
        entries.remove(key(item, placementId));
    }

    public synchronized void recordFailure(AdItem item, String placementId) {
        String key = key(item, placementId);
        CacheEntry entry = entries.get(key);
        if (entry == null) {
            entry = new CacheEntry();
            entries.put(key, entry);
        }
        entry.retryCount++;
        entry.expiresAt = System.currentTimeMillis() + BACKOFF_MS[Math.min(entry.retryCount, BACKOFF_MS.length) - 1];
    }

    public synchronized void clear() {
        entries.clear();
    }
}
