package com.torritor.frameplus.core.cache;

import com.torritor.frameplus.core.property.FramePlusProperties;

import javax.ejb.EJBHome;

/**
 * EJBHomeCache   
 * 
 * EJB Home Cache
 *
 */
public class EJBHomeCache extends GenericCache {

	//for Singleton pattern :: start
    private static EJBHomeCache m_this = new EJBHomeCache();
    
    /**
     * Runs once, when the class loads. If Use is empty or "false", init is never called, the cache
     * stays null, additions are dropped and every lookup misses.
     */
    private EJBHomeCache () {
		String cacheName = this.getClass().getName();
		FramePlusProperties fwProperties = FramePlusProperties.getInstance();

		String useCache = fwProperties.getProperty(
				"Cache.EJBHomeCache.Use"
				, cacheName
				, "");
        
		// Any other value enables caching, including "true" or "yes".
		if ("".equals(useCache) || "false".equals(useCache)) {
			return;
		}

		String cachePolicy = fwProperties.getProperty(
				"Cache.EJBHomeCache.Policy"
				, cacheName
				, "LFU");
		// Upper-cased because GenericCache.init compares policy names case-sensitively, so "lru"
		// still selects LRU.
		cachePolicy = cachePolicy.toUpperCase();

        // Zero is passed to the factory when Timeout or Size is unset.
        long timeout = 0L;
        int maxSize = 0;

		if (!(fwProperties.getProperty("Cache.EJBHomeCache.Timeout",cacheName,"").equals(""))) {
			timeout =
				Long.parseLong(fwProperties.getProperty("Cache.EJBHomeCache.Timeout"));
		}
		if (!(fwProperties.getProperty("Cache.EJBHomeCache.Size",cacheName,"").equals(""))) {
			maxSize =
				Integer.parseInt(fwProperties.getProperty("Cache.EJBHomeCache.Size"));
		}

        init(cacheName, cachePolicy, timeout, maxSize);
    }//private EJBHomeCache ()

	/**
	 * getInstance.. 
	 * 
	 * Singleton pattern
	 */
    public static EJBHomeCache getInstance() {
        return m_this;
    }//public static EJBHomeCache getInstance ()
	//for Singleton pattern :: end

	/**
	 * addHome.. 
	 * 
	 * 캐시에 Home Interface를 넣는다. 
	 * 
	 * @param jndiName
	 * @param home
	 */
    public void addHome(String jndiName, EJBHome home) {
    	addObject(jndiName, home);
    }//public void addHome(String jndiName, EJBHome home)

	/**
	 * getHome.. 
	 * 
	 * Home Interface를 얻는다. 
	 * 
	 * @param jndiName
	 * @return EJBHome
	 */
    public EJBHome getHome(String jndiName) {
    	// Returns null on a miss or when caching is disabled.
    	return (EJBHome) getObject(jndiName);
    }//public EJBHome getHome(String jndiName)

}///:~ public class EJBHomeCache extends GenericCache
