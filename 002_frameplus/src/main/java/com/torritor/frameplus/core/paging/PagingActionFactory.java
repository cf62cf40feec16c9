package com.torritor.frameplus.core.paging;

import javax.servlet.http.HttpServletRequest;

public class PagingActionFactory{
	/**
	 * Created eagerly when the class loads, so getInstance needs no locking.
	 */
	private static PagingActionFactory instance = new PagingActionFactory();

	private PagingActionFactory(){
		init();
	}

	private void init(){
	}

	static public PagingActionFactory getInstance(){
		return instance;
	}

	/**
	* Paging 비즈니스 로직을 구현한 Object 를 반환한다.
	* 요청과 관계없이 항상 WebPagingActionImpl 을 반환한다.
	*
	*@param request - WWW Client 의 요청정보
	*@return AbstractPagingAction - Paging Action
	*/
	public AbstractPagingAction getPagingActionImpl(HttpServletRequest request){
		// Every call builds a new instance, and the request is never examined.
		AbstractPagingAction abstractPagingAct = new WebPagingActionImpl();

		return abstractPagingAct;
	}
}
