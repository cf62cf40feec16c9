/*
 * Stand-in for ShiftOne's object cache (org.shiftone.cache), which no registry serves.
 * Makes FIFO caches.
 */
package org.shiftone.cache.policy.fifo;

import org.shiftone.cache.Cache;
import org.shiftone.cache.CacheFactory;
import org.shiftone.cache.policy.PolicyCache;

public class FifoCacheFactory implements CacheFactory {

	public Cache newInstance(String name, long timeout, int size) {
		return new PolicyCache(PolicyCache.FIFO, timeout, size);
	}
}
