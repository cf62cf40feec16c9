/*
 * Remote component interface with one business method; RemoteEJBInvoker gets it from a
 * ServiceLocator by JNDI name, calls preProcess, and unwraps any RemoteException.
 */
package com.torritor.frameplus.core.ejb;

import com.torritor.frameplus.core.AuthInfo;
import com.torritor.frameplus.core.DataContainer;
import com.torritor.frameplus.core.UserInfo;
import com.torritor.frameplus.exception.AppException;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface Generic extends EJBObject {
	
	public DataContainer preProcess(
			UserInfo userInfo
			, AuthInfo authInfo
			, DataContainer currentDC
			, DataContainer originalDC
		) throws RemoteException, AppException;	
		
}
