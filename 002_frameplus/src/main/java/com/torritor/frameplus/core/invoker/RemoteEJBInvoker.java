package com.torritor.frameplus.core.invoker;

import com.torritor.frameplus.core.AuthInfo;
import com.torritor.frameplus.core.DataContainer;
import com.torritor.frameplus.core.UserInfo;
import com.torritor.frameplus.core.ejb.Generic;
import com.torritor.frameplus.core.jndi.ServiceLocator;
import com.torritor.frameplus.core.jndi.ServiceLocatorManager;
import com.torritor.frameplus.core.task.Task;
import com.torritor.frameplus.exception.AppEJBException;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.exception.AppRuntimeException;
import com.torritor.frameplus.exception.FramePlusException;

import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;

public class RemoteEJBInvoker implements IBizInvoker{

    public RemoteEJBInvoker() {
    }

	/**
	 * @param task
	 * @param userInfo
	 * @param authInfo
	 * @param currentDC
	 * @param originalDC
	 * @return DataContainer
	 * @throws FramePlusException
	 * @throws AppException
	 * @throws AppEJBException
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
        DataContainer resultDC = null;
        Generic remote = null;

	    // ContextID selects the ServiceLocator, and BizLogic is the JNDI name handed to
	    // getGeneric.
	    contextID = task.getContextID();
	    jndiName  = task.getBizLogic();

		ServiceLocatorManager factory = ServiceLocatorManager.getInstance();
		ServiceLocator serviceLocator = null;

    	//factory로 부터 ServiceLocator를 얻어낸다...
		serviceLocator = factory.getServiceLocator(contextID);

		remote = serviceLocator.getGeneric(jndiName);

		// Failures of the remote call surface as RemoteException, so the real cause has to be dug
		// out of its detail chain.
		try {
			//ejb raw method의 호출
			resultDC = remote.preProcess(
							userInfo
							, authInfo
							, currentDC
							, originalDC);
			
		} catch (RemoteException remoteEx) {
			//ejb container가 남겨놓은 Exception.detail을 풀어 
			//application logic을 통해 발생된 예외만 던져지도록 한다...
			Throwable throwable = getInnerThrowable(remoteEx.detail);

			// A RemoteException carrying no detail is wrapped whole as FramePlusException.
			if (throwable == null) {
				throw new FramePlusException(remoteEx);
			}

			// Only AppEJBException keeps its identity; every other cause becomes
			// AppRuntimeException.
			if (throwable instanceof AppEJBException) {
				throw (AppEJBException) throwable; //post error handling ;
			}

			throw new AppRuntimeException(throwable);
		}
		return resultDC;
	}//public DataContainer invoke(

	/**
	 * Follows InvocationTargetException targets and RemoteException.detail until another type
	 * appears. For example,
	 * RemoteException(detail=InvocationTargetException(target=AppEJBException)) yields the
	 * AppEJBException. Returns null if the chain ends in null.
	 */
	private static  Throwable getInnerThrowable(Throwable e) {
		
		if (e instanceof InvocationTargetException) {
			InvocationTargetException ite =
				(InvocationTargetException) e;
			return getInnerThrowable(ite.getTargetException());
		} else if (e instanceof RemoteException) {
			RemoteException re =
				(RemoteException) e;
			return getInnerThrowable(re.detail);
		}

		return e;
	}//private static  Throwable getInnerThrowable(Throwable e)

}/// public class RemoteEJBInvoker
