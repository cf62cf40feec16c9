package com.torritor.frameplus.core.paging;

import com.torritor.frameplus.core.AuthInfo;
import com.torritor.frameplus.core.BizBroker;
import com.torritor.frameplus.core.DataContainer;
import com.torritor.frameplus.core.UserInfo;
import com.torritor.frameplus.core.task.Task;

import javax.servlet.http.HttpServletRequest;

/**
 * Base for paging actions. Subclasses supply doPaging; callBizBroker is the one shared route into
 * the business logic.
 */
public abstract class AbstractPagingAction{

	/**
	* Paging 업무 로직 수행
	*
	*@param requestURI - 실제 업무 로직을 수행할 BizCode 를 PagingInfo 로부터 결정하는 데 사용
	*@param bizInfo - BizCode
	*@param userInfo - 로그인 정보, 사용자 정보, 프로그램 정보가 담긴다.
	*@param authInfo - 사용자 권한 정보, 특정 프로그램을 수행할 권한 여부를 판단하는데 사용.
	*@param request - Paging 요청 정보
	*@param currentDC - 업무 로직 수행에 필요한 DataContainer
	*@param orgDC - 업무 로직 수행 전의 원본 DataContainer
	*@return DataContainer - 업무로직 수행 결과가 담긴다.
	*/
	public abstract DataContainer doPaging(String   requestURI,
										  Task bizInfo,
										  UserInfo userInfo,
										  AuthInfo authInfo,
										  HttpServletRequest request,
										  DataContainer   currentDC,
										  DataContainer   orgDC);

	/**
	* Service 업무 로직 수행
	*
	*@param requestURI - 실제 업무 로직을 수행할 BizCode 를 PagingInfo 로부터 결정하는 데 사용
	*@param bizInfo - BizCode
	*@param userInfo - 로그인 정보, 사용자 정보, 프로그램 정보가 담긴다.
	*@param authInfo - 사용자 권한 정보, 특정 프로그램을 수행할 권한 여부를 판단하는데 사용.
	*@param currentDC - 업무 로직 수행에 필요한 DataContainer
	*@param orgDC - 업무 로직 수행 전의 원본 DataContainer
	*@return DataContainer - 업무로직 수행 결과가 담긴다.
	*/
	protected DataContainer callBizBroker(String  requestURI,
										Task bizInfo,
										UserInfo userInfo,
										AuthInfo authInfo,
										DataContainer   currentDC,
										DataContainer   orgDC){

		DataContainer      retDC     = new DataContainer();
		BizBroker delegator = new BizBroker();

		// The delegate's result is returned unchanged. WebPagingActionImpl checks it for null, so
		// a subclass must handle a null result too.
		retDC = delegator.delegate(requestURI, bizInfo, userInfo, authInfo, currentDC, orgDC);

		return retDC;

	}

}
