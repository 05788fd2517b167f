/*
 * Keeps impression and click tallies in two CacheEntry objects. Both getters and toString read
 * each entry's retryCount field as the count.
 */
package unnamed;

public final class AdStats {
    final CacheEntry impressions = new CacheEntry();
    final CacheEntry clicks = new CacheEntry();

    public int getClickCount() {
        return clicks.retryCount;
    }

    public int getImpressionCount() {
        return impressions.retryCount;
    }

    @Override
    public String toString() {
        return "AdTrackInfo (Impressions: " + impressions.retryCount + ", click: " + clicks.retryCount + "). ";
    }
}
