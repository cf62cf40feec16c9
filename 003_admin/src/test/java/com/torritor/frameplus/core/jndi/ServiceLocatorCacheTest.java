package com.torritor.frameplus.core.jndi;

import static org.junit.Assert.assertNotNull;

import com.torritor.frameplus.app.filter.FramePlusCheckFilterTest;
import com.torritor.frameplus.core.ejb.GenericHome;
import com.torritor.frameplus.core.ejb.GenericLocalHome;
import com.torritor.frameplus.exception.FramePlusException;

import org.junit.Test;

import stubs.ejb.EJBContainer;

/**
 * With the shipped Cache.EJBHomeCache.Use=true a remote home comes from EJBHomeCache after the
 * first lookup; local homes are looked up each time.
 */
public class ServiceLocatorCacheTest {

	@Test(expected = FramePlusException.class)
	public void remoteHomeIsCachedLocalHomeIsNot() throws Exception {
		new FramePlusCheckFilterTest(); // its JNDI, configuration and database
		String bean = "com.torritor.frameplus.admin.login.LoginEJB";
		FramePlusCheckFilterTest.JNDI.put("ejb/Cached", EJBContainer.home(GenericHome.class.getName(), bean));
		FramePlusCheckFilterTest.JNDI.put("ejb/Local", EJBContainer.home(GenericLocalHome.class.getName(), bean));
		ServiceLocator locator = ServiceLocatorManager.getInstance().getServiceLocator("");
		assertNotNull(locator.getGeneric("ejb/Cached"));
		assertNotNull(locator.getGenericLocal("ejb/Local"));
		FramePlusCheckFilterTest.JNDI.remove("ejb/Cached");
		FramePlusCheckFilterTest.JNDI.remove("ejb/Local");
		assertNotNull(locator.getGeneric("ejb/Cached"));
		locator.getGenericLocal("ejb/Local");
	}
}
