/*
 * Logs a user in by handing the credentials to a business task through BizBroker rather than
 * checking them here. The request's subsystem id selects the task and is also stored on the
 * request. The task receives a LOGIN container and returns either an exception, which is rethrown,
 * or a UserInfo. The UserInfo is stamped with the client IP and session id before it is returned.
 */
package com.torritor.frameplus.app.controller;

import com.torritor.frameplus.core.BizBroker;
import com.torritor.frameplus.core.DataContainer;
import com.torritor.frameplus.core.GenericLoginController;
import com.torritor.frameplus.core.UserInfo;
import com.torritor.frameplus.core.task.Task;
import com.torritor.frameplus.core.task.TaskManager;
import com.torritor.frameplus.exception.AppEJBException;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.util.http.HttpRequestUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *  Login Controller
 *
 */
public class FramePlusLoginController extends GenericLoginController {

	static private final long serialVersionUID = -4861122662360755463L;

	/**
	 * 생성자 
	 */
	public FramePlusLoginController() {
		super();
	}

	/**
	 * 사용자인증처리를 수행한다. 
	 * 
	 * @param id 사용자 ID
	 * @param password 사용자 비밀번호
	 * @param request HttpServletRequest 
	 * @param response HttpServletResponse
	 * @return UserInfo 사용자 정보
	 * @throws AppException
	 * @throws AppEJBException
	 */
	protected UserInfo login(String id, String password, HttpServletRequest request, HttpServletResponse response) 
	throws AppException, AppEJBException { 

		HttpRequestUtil.setSubSystemId(request, request.getParameter("_biz_subsystem_id"));

		TaskManager taskMgr = null;
		Task task = null;
		taskMgr = TaskManager.getInstance();
		// With _biz_subsystem_id set to HR, the task id is FramePlusLogin_HR; a missing parameter
		// yields FramePlusLogin_null.
		String taskId = "FramePlusLogin_" + request.getParameter("_biz_subsystem_id");
		task = taskMgr.getTask(taskId);		

		BizBroker delegator = null;
		
		DataContainer currentDC = null;
		DataContainer resultDC  = null;

		UserInfo userInfo = null;

		currentDC = new DataContainer(); 
		
		currentDC.setParameter("GUBUN", "LOGIN");
		currentDC.setParameter("_biz_id", id);
		currentDC.setParameter("_biz_password", password);
		String requestIp = request.getRemoteAddr();
		currentDC.setParameter("requestIp", requestIp);
		// getSession(true) creates a session when none exists, so a session id is always available
		// here.
		currentDC.setParameter("sessionId", request.getSession(true).getId());

		// 모델관련 로직을 delegate한다.
		delegator = new BizBroker();
		resultDC = delegator.delegate(request.getRequestURI(), task, null, null, currentDC, null);
		
		// 모델관련 로직을 수행 후 결과값을 확인하여 예외발생시 재출력(throw)한다.
		if ( resultDC.hasException()) {
			Exception ex  = resultDC.getException();
			// An AppEJBException is rethrown as is, then an AppException; any other exception is
			// wrapped in a new AppException.
			if ( ex instanceof AppEJBException)
				throw (AppEJBException)ex;
			else if ( ex instanceof AppException)
				throw (AppException)ex;
			else 
				throw new AppException(ex);
		}

		userInfo = (UserInfo) resultDC.getObject ("UserInfo");
		
		if (userInfo == null)
			return null;
		
		// The logout controller later reads these two values back and sends them to the task.
		userInfo.setValue("IP_ADDR", requestIp);
		userInfo.setValue("SESSION_ID", request.getSession(true).getId());

		return userInfo;
	}	
}
