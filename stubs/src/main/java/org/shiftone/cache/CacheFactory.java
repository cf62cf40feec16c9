/*
 * Stand-in for ShiftOne's object cache (org.shiftone.cache), which no registry serves.
 * Written from the calls of core/cache/GenericCache only.
 */
package org.shiftone.cache;

/** Makes caches of one eviction policy. */
public interface CacheFactory {

	/**
	 * @param name    the cache's name
	 * @param timeout milliseconds an entry lives after it is added; 0 or less: no expiry
	 * @param size    the most entries kept; 0 or less: no limit
	 */
	Cache newInstance(String name, long timeout, int size);
}
