/*
 * Runs business logic deployed as a local session bean. The Task's contextID selects a
 * ServiceLocator from the ServiceLocatorManager singleton, and its bizLogic string is the JNDI
 * name that the locator resolves to a GenericLocal. preProcess is then called in-process with the
 * caller's data containers. AppEJBException from the bean is rethrown unchanged, unchecked
 * exceptions are wrapped in AppRuntimeException, and any other AppException passes through
 * uncaught.
 */
package com.torritor.frameplus.core.invoker;

import com.torritor.frameplus.core.AuthInfo;
import com.torritor.frameplus.core.DataContainer;
import com.torritor.frameplus.core.UserInfo;
import com.torritor.frameplus.core.ejb.GenericLocal;
import com.torritor.frameplus.core.jndi.ServiceLocator;
import com.torritor.frameplus.core.jndi.ServiceLocatorManager;
import com.torritor.frameplus.core.task.Task;
import com.torritor.frameplus.exception.AppEJBException;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.exception.AppRuntimeException;
import com.torritor.frameplus.exception.FramePlusException;

public class LocalEJBInvoker implements IBizInvoker{
	
	public static final String version = "1.0";

	/**
	 * @see com.torritor.frameplus.core.invoker.IBizInvoker#invoke(Task, UserInfo, AuthInfo, DataContainer, DataContainer)
	 */
	public DataContainer invoke(
				Task task
				, UserInfo userInfo
				, AuthInfo authInfo
				, DataContainer currentDC
				, DataContainer originalDC )
			throws FramePlusException, AppException, AppEJBException
	{
        String contextID = null;
        String jndiName = null;
        
        GenericLocal local  = null;
        DataContainer resultDC = null;

        contextID = task.getContextID();
        jndiName  = task.getBizLogic();

        ServiceLocatorManager factory = ServiceLocatorManager.getInstance();
        ServiceLocator serviceLocator = null;
        //factory로 부터 ServiceLocator를 얻어낸다...
        serviceLocator = factory.getServiceLocator(contextID);

        local = serviceLocator.getGenericLocal(jndiName);

        try {
        	//ejb raw method의 호출
        	resultDC = local.preProcess(userInfo, authInfo, currentDC, originalDC);
        } catch (AppEJBException aejbe) {
            throw aejbe; //post error handling ;
        } catch (RuntimeException re) {
        	 throw new AppRuntimeException(re);
        }
        
		return resultDC;
	}//public DataContainer invoke(

}
