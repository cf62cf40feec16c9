/*
 * Stand-in for ShiftOne's object cache (org.shiftone.cache), which no registry serves.
 * Makes LRU caches.
 */
package org.shiftone.cache.policy.lru;

import org.shiftone.cache.Cache;
import org.shiftone.cache.CacheFactory;
import org.shiftone.cache.policy.PolicyCache;

public class LruCacheFactory implements CacheFactory {

	public Cache newInstance(String name, long timeout, int size) {
		return new PolicyCache(PolicyCache.LRU, timeout, size);
	}
}
