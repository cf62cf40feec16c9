/*
 * Local home interface whose create method yields a GenericLocal component.
 */
package com.torritor.frameplus.core.ejb;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface GenericLocalHome extends EJBLocalHome {
	
	public GenericLocal create() throws CreateException;	
	
}
