/*
 * Runs business logic held in a plain Java class. The Task's bizLogic string names a GenericBean
 * subclass, which is loaded by reflection, created fresh on each call, and run through its
 * preProcess entry point with the caller's data containers. Reflection failures become
 * FramePlusException, AppException from the logic passes through, and unchecked exceptions are
 * wrapped in AppRuntimeException.
 */
package com.torritor.frameplus.core.invoker;

import com.torritor.frameplus.core.AuthInfo;
import com.torritor.frameplus.core.DataContainer;
import com.torritor.frameplus.core.GenericBean;
import com.torritor.frameplus.core.UserInfo;
import com.torritor.frameplus.core.task.Task;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.exception.AppRuntimeException;
import com.torritor.frameplus.exception.FramePlusException;

public class JavaBeanInvoker implements IBizInvoker{

    public static final String version = "1.0";

    public JavaBeanInvoker() {
    }

	/**
	 * @see com.torritor.frameplus.core.invoker.IBizInvoker#invoke(Task, UserInfo, AuthInfo, DataContainer, DataContainer)
	 */
	public DataContainer invoke(Task task, UserInfo userInfo, AuthInfo authInfo,
		DataContainer currentDC, DataContainer originalDC)
		throws FramePlusException, AppException {

	    String className = null;

        Class beanClass = null;
        GenericBean  bean   = null;
        DataContainer resultDC = null;

	    // A null bizLogic makes Class.forName throw NullPointerException, which none of the
	    // catches below wrap.
	    className = task.getBizLogic();

        try {
            // The named class must be visible to this class loader and be public with a public
            // no-arg constructor, or one of the three checked exceptions below is raised.
            beanClass = Class.forName(className);
            bean = (GenericBean) beanClass.newInstance();
        } catch ( ClassNotFoundException cnfe ) { //error handling ;
			throw new FramePlusException(cnfe);
        } catch ( InstantiationException ie ) { //error handling ;
			throw new FramePlusException(ie);
        } catch ( IllegalAccessException iae ) { //error handling ;
			throw new FramePlusException(iae);
        }

        // AppException is rethrown unchanged so callers see the logic's own error, while any
        // RuntimeException is wrapped so it reaches callers as AppRuntimeException.
        try {
        	resultDC = bean.preProcess(userInfo, authInfo, currentDC, originalDC);
        } catch (AppException ae) {
        	//로직내에서 발생된 발생한 예외
            throw ae; //post error handling ;
        }catch (RuntimeException re) {
        	throw new AppRuntimeException(re);
        }
		return resultDC;
	}//public DataContainer invoke(...)
}///:~ public class JavaBeanInvoker implements IBizInvoker
