/*
 * One callback taking key bytes, a value and a MessageDigest, returning nothing.
 */
package unnamed;

import java.security.MessageDigest;

public interface CacheKeyUpdater {
    void updateCacheKey(byte[] keyBytes, Object value, MessageDigest digest);
}
