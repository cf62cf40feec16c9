/*
 * Stand-in for ShiftOne's object cache (org.shiftone.cache), which no registry serves.
 * Makes caches that keep nothing: every lookup misses.
 */
package org.shiftone.cache.policy.zero;

import org.shiftone.cache.Cache;
import org.shiftone.cache.CacheFactory;

public class ZeroCacheFactory implements CacheFactory {

	public Cache newInstance(String name, long timeout, int size) {
		return new Cache() {
			public void addObject(Object key, Object value) {
			}

			public Object getObject(Object key) {
				return null;
			}
		};
	}
}
