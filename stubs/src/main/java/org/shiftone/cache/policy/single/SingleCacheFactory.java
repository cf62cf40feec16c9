/*
 * Stand-in for ShiftOne's object cache (org.shiftone.cache), which no registry serves.
 * Makes caches that keep only the last object added; the size is ignored.
 */
package org.shiftone.cache.policy.single;

import org.shiftone.cache.Cache;
import org.shiftone.cache.CacheFactory;
import org.shiftone.cache.policy.PolicyCache;

public class SingleCacheFactory implements CacheFactory {

	public Cache newInstance(String name, long timeout, int size) {
		return new PolicyCache(PolicyCache.FIFO, timeout, 1);
	}
}
