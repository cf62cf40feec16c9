package com.torritor.frameplus.core.cache;

import org.shiftone.cache.Cache;
import org.shiftone.cache.CacheFactory;
import org.shiftone.cache.policy.fifo.FifoCacheFactory;
import org.shiftone.cache.policy.lfu.LfuCacheFactory;
import org.shiftone.cache.policy.lru.LruCacheFactory;
import org.shiftone.cache.policy.single.SingleCacheFactory;
import org.shiftone.cache.policy.zero.ZeroCacheFactory;

/**
 * GenericCache   
 * 
 * 주로 EJB Home Cache에서 쓰이며 동일한 자원에 대한 반복적인 사용이 예상될 때 사용한다. 
 *
 */
public class GenericCache {
    /**
     * Null until init runs. Every public method treats null as "caching disabled" rather than
     * failing.
     */
    protected Cache cache;

    protected GenericCache() {
        cache = null;
    }

	/**
	 * init.. 
	 * 
	 * @param cacheName
	 * @param policy
	 * @param timeout
	 * @param size
	 */
    protected void init(String cacheName, String policy, long timeout, int size) {
        CacheFactory factory = null;

        // Matching is case-sensitive. Any unrecognised name, including null, falls through to
        // SingleCacheFactory.
        if ("FIFO".equals(policy)) {
        	factory = new FifoCacheFactory();
        } else if ("LRU".equals(policy)) {
        	factory = new LruCacheFactory();
        } else if ("LFU".equals(policy)) {
        	factory = new LfuCacheFactory();
        } else if ("SINGLE".equals(policy)) {
        	factory = new SingleCacheFactory();
        } else if ("ZERO".equals(policy)) {
        	factory = new ZeroCacheFactory();
        } else {
        	factory = new SingleCacheFactory();
        }

        // Timeout and size go to the chosen factory unchanged, zeros included.
        cache = factory.newInstance(cacheName, timeout, size);
    }//protected void init(String cacheName, String policy, long timeout, int size)

	/**
	 * addObject.. 
	 * 
	 * 캐시에 객체를 등록한다. 
	 * 
	 * @param cacheKey
	 * @param cacheObject
	 */
    public void addObject(String cacheKey, Object cacheObject) {
        // Without init, additions are dropped silently.
        if (cache == null) {
        	return;
        }

        cache.addObject(cacheKey, cacheObject);
    }//public void addObject(String cacheKey, Object cacheObject)

	/**
	 * getObject.. 
	 * 
	 * 캐시에 등록된 객체를 가져온다. 
	 * 
	 * @param cacheKey
	 * @return Object
	 */
    public Object getObject(String cacheKey) {
        // A disabled cache reports every key as a miss, so callers must handle null.
        if (cache == null) {
            return null;
        }

        return cache.getObject(cacheKey);
    }//public Object getObject(String cacheKey)

}///:~ public class GenericCache
