/*
 * A plain mutable holder that pairs a retry count with an expiry timestamp.
 */
package unnamed;

final class CacheEntry {
  int retryCount;
  long expiresAt;
}
