/*
 * Remote home interface whose create method yields a Generic remote component.
 */
package com.torritor.frameplus.core.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface GenericHome extends EJBHome {

	public Generic create() throws CreateException, RemoteException;	

}
