/*
 * Local counterpart of Generic with the same preProcess signature but no RemoteException;
 * LocalEJBInvoker gets it from a ServiceLocator and calls it in-process.
 */
package com.torritor.frameplus.core.ejb;

import com.torritor.frameplus.core.AuthInfo;
import com.torritor.frameplus.core.DataContainer;
import com.torritor.frameplus.core.UserInfo;
import com.torritor.frameplus.exception.AppException;

import javax.ejb.EJBLocalObject;

public interface GenericLocal extends EJBLocalObject {
	
	public DataContainer preProcess(
			UserInfo userInfo
			, AuthInfo authInfo
			, DataContainer currentDC
			, DataContainer originalDC
		) throws AppException;	
		
}
