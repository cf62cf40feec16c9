package com.torritor.frameplus.core.factory;

import com.torritor.frameplus.core.op.IOpDAO;
import com.torritor.frameplus.core.task.ITaskDAO;
import com.torritor.frameplus.exception.FramePlusException;
import com.torritor.frameplus.util.menu.IMenuDAO;

import java.util.HashMap;
import java.util.Map;

/**
 * FramePlusDAOFactory.
 * 
 * <p>
 * DAO Factory 클래스로 각 DB pacakage별로 인스턴스를 
 * 생성해 리턴한다.   
 *
 */
public abstract class FramePlusDAOFactory {

	/**
	 * Held per instance. getInstance builds a new factory on every call, so settings on one
	 * factory are invisible to another.
	 */
	private Map m_map = new HashMap(8);

	/**
	 * getInstance..
	 * 
	 * factoryName class를 찾아 인스턴스를 생성해 돌려준다. 
	 * 
	 * @param factoryName
	 * @return FramePlusDAOFactory
	 * @throws FramePlusException
	 */
	public static FramePlusDAOFactory getInstance(String factoryName) throws FramePlusException 
	{
		FramePlusDAOFactory factory = null;
		try {
			// factoryName must be the fully qualified name of a concrete subclass with an
			// accessible no-arg constructor. Failures are wrapped in FramePlusException.
			Class factoryClass = Class.forName(factoryName);
			// A class that is not a FramePlusDAOFactory fails here with an unwrapped
			// ClassCastException.
			factory = (FramePlusDAOFactory) factoryClass.newInstance();
		} catch (InstantiationException iex) {
			throw new FramePlusException(iex);
		} catch (IllegalAccessException iaex) {
			throw new FramePlusException(iaex);
		} catch (ClassNotFoundException chfex) {
			throw new FramePlusException(chfex);
		}
		return factory;
	}//public static FramePlusDAOFactory getInstance(String factoryName)

	/**
	 * setProperty.. 
	 * 
	 * @param key
	 * @param value
	 * @throws FramePlusException
	 */
	public void setProperty( String key, String value) throws FramePlusException {
		// A later put replaces the earlier value for the same key.
		m_map.put( key, value );
	}//public void setProperty( String key, String value)

	/**
	 * getProperty.. 
	 * 
	 * @param key
	 * @return String
	 */
	public String getProperty( String key ) {
		// Null for any key never set.
		return (String) m_map.get( key );
	}//public String getProperty( String key )


	
	/**
	 * getTaskDAO(). 
	 * 
	 * ITaskDAO의 인스턴스를 리턴한다.   
	 * @return ITaskDAO
	 */
	public abstract ITaskDAO getTaskDAO() throws FramePlusException;
	
	/**
	 * getOpDAO().
	 * 
	 * IOpDAO의 인스턴스를 리턴한다. 
	 * @return IOpDAO
	 */
	public abstract IOpDAO getOpDAO() throws FramePlusException;
	
	/**
	 * getMenuDAO().
	 * 
	 * IMenuDAO의 인스턴스를 리턴한다. 
	 */
	public abstract IMenuDAO getMenuDAO() throws FramePlusException;
	
	
}///:~ public class FramePlusDAOFactory
