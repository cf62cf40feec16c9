/*
 * Stand-in for ShiftOne's object cache (org.shiftone.cache), which no registry serves.
 * The one store behind the FIFO, LRU and LFU policies: entries expire after the timeout, and when
 * the cache is full the policy's victim is evicted.
 */
package org.shiftone.cache.policy;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.shiftone.cache.Cache;

public class PolicyCache implements Cache {

	public static final int FIFO = 0;
	public static final int LRU = 1;
	public static final int LFU = 2;

	private static class Entry {
		Object value;
		long expires;
		long hits;
	}

	private final int policy;
	private final long timeout;
	private final int size;
	private final LinkedHashMap map;

	public PolicyCache(int policy, long timeout, int size) {
		this.policy = policy;
		this.timeout = timeout;
		this.size = size;
		// access order moves a read entry to the end, so the first entry is the least recently used
		this.map = new LinkedHashMap(16, 0.75f, policy == LRU);
	}

	public synchronized void addObject(Object key, Object value) {
		Entry entry = new Entry();
		entry.value = value;
		entry.expires = timeout > 0 ? System.currentTimeMillis() + timeout : Long.MAX_VALUE;
		map.remove(key);
		if (size > 0 && map.size() >= size) {
			map.remove(victim());
		}
		map.put(key, entry);
	}

	public synchronized Object getObject(Object key) {
		Entry entry = (Entry) map.get(key);
		if (entry == null) {
			return null;
		}
		if (entry.expires <= System.currentTimeMillis()) {
			map.remove(key);
			return null;
		}
		entry.hits++;
		return entry.value;
	}

	/** The oldest (FIFO), least recently used (LRU) or least often used (LFU) key. */
	private Object victim() {
		Iterator it = map.entrySet().iterator();
		Map.Entry first = (Map.Entry) it.next();
		if (policy != LFU) {
			return first.getKey();
		}
		Map.Entry least = first;
		while (it.hasNext()) {
			Map.Entry e = (Map.Entry) it.next();
			if (((Entry) e.getValue()).hits < ((Entry) least.getValue()).hits) {
				least = e;
			}
		}
		return least.getKey();
	}
}
