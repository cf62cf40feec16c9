package com.torritor.frameplus.core.ejb;

import com.torritor.frameplus.core.AuthInfo;
import com.torritor.frameplus.core.DataContainer;
import com.torritor.frameplus.core.UserInfo;
import com.torritor.frameplus.exception.AppEJBException;
import com.torritor.frameplus.exception.AppException;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * GenericEJB   
 * 
 * EJB방식으로 개발되는 BizController가 가져야 할 핵심로직 
 * method invocation을 preProcess, process, postProcess 과정으로 나눠 
 * container로부터 관리되는 resource들을 효과적으로 관리할 수 있도록 한다. 
 * 
 * ejbCreate나 session에 대한 레벨의 환경을 처리할때 사용된다. 
 *
 */
public abstract class GenericEJB implements SessionBean {

	public static final String version = "1.0";

	/**
	 * Lifecycle callbacks are empty and the context is not kept, so subclasses needing it must
	 * override.
	 */
	public void setSessionContext(SessionContext sessionContext) throws EJBException, RemoteException {
	}//public void setSessionContext(javax.ejb.SessionContext sessionContext) 

	public void ejbRemove() throws EJBException, RemoteException {
	}//public void ejbRemove()

	public void ejbActivate() throws EJBException, RemoteException {
	}//public void ejbActivate()

	public void ejbPassivate() throws EJBException, RemoteException {
	}//public void ejbPassivate()

	public void ejbCreate() throws CreateException {
	}//public void ejbCreate()

	public abstract DataContainer process(
		UserInfo userInfo
		, AuthInfo authInfo
		, DataContainer in
		, DataContainer err
	) throws AppException, AppEJBException;

	/**
	 * This is the entry point the component interfaces expose, not just a pre-step. It runs
	 * _preProcess, process and _postProcess in order. Each step gets the previous step's result,
	 * and all three share the same err container.
	 */
	public DataContainer preProcess(
		UserInfo userInfo
		, AuthInfo authInfo
		, DataContainer in
		, DataContainer err
	) throws AppException, AppEJBException {

		DataContainer result = null;

		result = _preProcess(userInfo, authInfo, in, err);

		// process sees whatever _preProcess returned, which need not be the original in.
		result = process(userInfo, authInfo, result, err);

		result = _postProcess(userInfo, authInfo, result, err);

		return result;
	}//public DataContainer preProcess(

	/**
	 * The default hooks return their input unchanged, so without overrides only process shapes the
	 * result.
	 */
	public DataContainer _preProcess(
		UserInfo userInfo
		, AuthInfo authInfo
		, DataContainer in
		, DataContainer err
	) throws AppException, AppEJBException {
		return in;
	}//public DataContainer _preProcess(

	public DataContainer _postProcess(
		UserInfo userInfo
		, AuthInfo authInfo
		, DataContainer in
		, DataContainer err
	) throws AppException, AppEJBException {
		return in;
	}//public DataContainer _postProcess(


}///:~ public abstract class GenericEJB implements SessionBean
