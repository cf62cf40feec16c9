package com.torritor.frameplus.core.invoker;

import com.torritor.frameplus.core.AuthInfo;
import com.torritor.frameplus.core.DataContainer;
import com.torritor.frameplus.core.UserInfo;
import com.torritor.frameplus.core.task.Task;
import com.torritor.frameplus.exception.AppEJBException;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.exception.FramePlusException;

/**
 * IBizInvoker
 * 
 * Business Invoking 방식을 구체화 시키고 invoking 방식(인터페이스)와 
 * 실제 구현 클래스와의 분리를 통해 유연성을 증대시킨다.
 * 
 *
 */
public interface IBizInvoker {
	/**
	 * invoke..
	 * 
	 * @param task
	 * @param userInfo 사용자 정보
	 * @param authInfo 권한 정보
	 * @param currentDC 처리할 비즈니스 로직에 넘겨진 데이터 컨테이너
	 * @param originalDC initial 데이터 컨테이너
	 * @return DataContainer 비즈니스 로직의 처리 결과 컨테이너
	 * @throws FramePlusException
	 * @throws AppException
	 */
	DataContainer invoke(
		Task task
		, UserInfo userInfo
		, AuthInfo authInfo
		, DataContainer currentDC
		, DataContainer originalDC
	) throws FramePlusException, AppException, AppEJBException;
}
