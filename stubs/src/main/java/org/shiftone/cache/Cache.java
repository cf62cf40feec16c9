/*
 * Stand-in for ShiftOne's object cache (org.shiftone.cache), which no registry serves.
 * Written from the calls of core/cache/GenericCache only.
 */
package org.shiftone.cache;

/** A keyed object cache. */
public interface Cache {

	void addObject(Object key, Object value);

	/** The cached value, or null when the key is absent, expired or evicted. */
	Object getObject(Object key);
}
