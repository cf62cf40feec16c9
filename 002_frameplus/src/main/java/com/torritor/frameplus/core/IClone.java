package com.torritor.frameplus.core;

/**
 * <pre>
 * If you want to implementation your custom object to DataContainer,
 * your custom object must have clone() method.
 * 
 * @see com.torritor.frameplus.core.DataContainer
 * 
 * </pre>
 */
public interface IClone {
    /**
     * Make clone object.
     * 
     * @return Object
     */
	public abstract Object clone();
}
