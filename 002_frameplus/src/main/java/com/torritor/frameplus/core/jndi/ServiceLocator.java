package com.torritor.frameplus.core.jndi;

import com.torritor.frameplus.core.cache.EJBHomeCache;
import com.torritor.frameplus.core.ejb.Generic;
import com.torritor.frameplus.core.ejb.GenericHome;
import com.torritor.frameplus.core.ejb.GenericLocal;
import com.torritor.frameplus.core.ejb.GenericLocalHome;
import com.torritor.frameplus.core.property.FramePlusProperties;
import com.torritor.frameplus.exception.FramePlusException;

import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Service Locator class is in charge of the JNDI lookup and some ambient services.
 *
 */

public class ServiceLocator {

	/**
	 * Created once in the constructor; every lookup in this class goes through this one context.
	 */
	private InitialContext m_context = null;


	/**
	 * Constructs a new ServiceLocator object.
	 *
	 */
	public ServiceLocator() throws FramePlusException {
		// A NamingException is wrapped so callers only deal with FramePlusException.
		try {
			m_context = new InitialContext();
		}
		catch (NamingException ne) {
			throw new FramePlusException(ne);
		}
	}


	/**
	 * Constructs a new ServiceLocator object.
	 *
	 * @param	environment
	 *			initial context에 대한 환경 객체
	 */
	public ServiceLocator(Hashtable environment) throws FramePlusException {
		try {
			m_context = new InitialContext(environment);
		}
		catch (NamingException ne) {
			throw new FramePlusException(ne);
		}
	}


	/**
	 * JNDI 이름과 Home 클래스를 이용해 EJBHome을 얻는다.
	 *
	 * @param	jndiName
	 *			JNDI 이름
	 * @param	homeClass
	 *			Home 클래스
	 * @return	EJBHome
	 *			ejbHome 객체
	 * @exception	FramePlusException
	 */
	public EJBHome getHome(String jndiName, Class homeClass) throws FramePlusException {
		EJBHome			home = null;
		FramePlusProperties	properties = FramePlusProperties.getInstance();

		// The cache is used only when the property is "true", in any case. A missing property
		// counts as "false", so lookups go straight to JNDI.
		if ("true".equalsIgnoreCase(properties.getProperty(
			"Cache.EJBHomeCache.Use", "EJBHomeCache" , "false"))) {
			home = getRemoteEJBHomeUsingCache(jndiName, homeClass);
		}
		else {
			home = getRemoteEJBHome(jndiName, homeClass);
		}

		return home;
	}


	/**
	 * 캐쉬를 사용하여 EJBHome을 얻는다.
	 *
	 * @param	jndiName
	 *			JNDI 이름
	 * @param	homeClass
	 *			Home 클래스
	 * @return	EJBHome
	 *			ejbHome 객체
	 * @exception	FramePlusException
	 */
	private EJBHome getRemoteEJBHomeUsingCache(
		String  jndiName, Class homeClass) throws FramePlusException {

		EJBHome	home = null;

		// get cache instance
		EJBHomeCache cache = EJBHomeCache.getInstance();

		// get EJB home object
		home = cache.getHome(jndiName);

		// check if is exist
		if (home == null) {

			// On a cache miss the home is looked up and stored under jndiName alone. Later calls
			// with the same name get the cached home whatever homeClass they pass.
			home = getRemoteEJBHome(jndiName, homeClass);

			// add to cache
			cache.addHome(jndiName, home);
		}

		return home;
	}


	/**
	 * EJBHome을 얻는다.
	 *
	 * @param	jndiName
	 *			JNDI 이름
	 * @param	homeClass
	 *			Home 클래스
	 * @return	EJBHome
	 *			ejbHome 객체
	 * @exception	FramePlusException
	 */
	private EJBHome getRemoteEJBHome(
		String jndiName, Class homeClass) throws FramePlusException {

		EJBHome home = null;
		Object 	ref  = null;

		// Only NamingException is wrapped here. A ClassCastException from narrow propagates as is.
		try	{
			// lookup
			ref  = this.m_context.lookup(jndiName);

			// get ejbHome
			home = (EJBHome)PortableRemoteObject.narrow(ref, homeClass);
		}
		catch	( NamingException ne ) {
			throw new FramePlusException(ne);
		}

		return home;
	}


	/**
	 * JNDI name으로 부터 EJB Local Home object를 구한다.
	 *
	 * @param	jndiName
	 *			JNDI name
	 * @return	EJBLocalHome
	 * @exception	FramePlusException
	 */
	public EJBLocalHome getLocalHome(String jndiName) throws FramePlusException {

		EJBLocalHome home = null;
		try {
			// A local home lives in the same JVM, so a plain cast is used instead of narrow.
			home = (EJBLocalHome) this.m_context.lookup(jndiName);
		}
		catch (NamingException ne ) {
			throw new FramePlusException(ne);
		}

		return home;
	}


	/**
	 * JNDI name으로 부터 GenericHome object를 구한다.
	 *
	 * @param	jndiName
	 *			JNDI name
	 * @return	GenericHome
	 * @exception	FramePlusException
	 */
	public GenericHome getGenericHome(String jndiName) throws FramePlusException {

		Object ejbHome = null;
		GenericHome	genericHome = null;

		ejbHome = this.getHome(jndiName, GenericHome.class);

		genericHome = (GenericHome)PortableRemoteObject.narrow(
			ejbHome, GenericHome.class);

		return genericHome;
	}


	/**
	 * JNDI name으로 부터 GenericLocalHome object를 구한다.
	 *
	 * @param	jndiName
	 *			JNDI name
	 * @return	GenericLocalHome
	 * @exception	FramePlusException
	 */
	public GenericLocalHome getGenericLocalHome(String jndiName) throws FramePlusException {

		GenericLocalHome genericHome = null;

		genericHome = (GenericLocalHome) this.getLocalHome(jndiName);

		return genericHome;
	}


	/**
	 * JNDI name로 부터 Generic object를 구한다.
	 *
	 * @param	jndiName
	 *			JNDI name
	 * @return	Generic
	 * @exception	FramePlusException
	 */
	public Generic getGeneric(String jndiName) throws FramePlusException {

		GenericHome	home = null;
		Generic     remote = null;

		home = this.getGenericHome(jndiName);

		// Both creation failures are wrapped, so callers handle one exception type.
		try {
			remote = home.create();
		}
		catch (CreateException ce) {
			throw new FramePlusException(ce);
		}
		catch (RemoteException re) {
			throw new FramePlusException(re);
		}

		return remote;
	}


	/**
	 * JNDI name로부터 GenericLocal object를 구한다.
	 *
	 * @param	jndiName
	 *			JNDI name
	 * @return	GenericLocal
	 * @exception	FramePlusException
	 */
	public GenericLocal getGenericLocal(String jndiName) throws FramePlusException {

		GenericLocalHome localHome = null;
		GenericLocal 	local = null;

		localHome = this.getGenericLocalHome(jndiName);

		try {
			// Local interfaces throw no RemoteException, so only CreateException is caught.
			local = localHome.create();
		}
		catch (CreateException ce) {
			throw new FramePlusException(ce);
		}

		return local;
	}


	/**
	 * JNDI name에 해당하는 object를 구한다.
	 *
	 * @param	jndiName
	 *			JNDI name
	 * @return	Object
	 * @exception	FramePlusException
	 */
	public Object getObject(String jndiName) throws FramePlusException {

		Object obj = null;

		try	{
			// The raw lookup result is returned without narrowing or casting.
			obj = m_context.lookup(jndiName);
		}
		catch (NamingException e) {
			throw new FramePlusException(e);
		}

		return obj;
	}
}
