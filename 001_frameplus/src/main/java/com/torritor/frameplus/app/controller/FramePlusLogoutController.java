/*
 * Reports a logout to the subsystem's login task before the generic logout runs, but only when the
 * SingleLogin property is exactly "true". It rebuilds the task id from the subsystem id saved at
 * login. It then sends a LOGOUT container with the user id plus the IP and session id stamped on
 * UserInfo at login, and ignores the delegate result. postProcess does nothing.
 */
package com.torritor.frameplus.app.controller;

import com.torritor.frameplus.core.BizBroker;
import com.torritor.frameplus.core.DataContainer;
import com.torritor.frameplus.core.GenericLogoutController;
import com.torritor.frameplus.core.UserInfo;
import com.torritor.frameplus.core.property.FramePlusProperties;
import com.torritor.frameplus.core.task.Task;
import com.torritor.frameplus.core.task.TaskManager;
import com.torritor.frameplus.util.http.HttpRequestUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 사용자 로그아웃 컨트롤러
 *
 */
public class FramePlusLogoutController extends GenericLogoutController {

	static private final long serialVersionUID = -4126032333349789386L;
	
	/**
	 * 생성자
	 */
	public FramePlusLogoutController() {
		super();
	}

	/* (비Javadoc)
	 * @see com.torritor.frameplus.core.GenericLogoutController#preProcess(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	protected void preProcess(HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
		
		FramePlusProperties property = FramePlusProperties.getInstance();
		String singleLogin = property.getProperty ("SingleLogin");
		
		// SingleLogin 속성이 true 인 경우만 사용
		if(singleLogin.equals("true")) {
			BizBroker delegator = new BizBroker();
			TaskManager taskMgr = TaskManager.getInstance();
			// The task id follows the login controller's rule: FramePlusLogin_ plus the subsystem
			// id stored on the request.
			String taskId = "FramePlusLogin_" + HttpRequestUtil.getSubSystemId(request);
			Task task = taskMgr.getTask(taskId);
			
			UserInfo userInfo = HttpRequestUtil.getUserInfo(request);
			// Without a UserInfo there is no user id to send, so the task is not called.
			if ( userInfo == null) { // 사용자 정보가 null인 경우 예외발생없이 종료한다.
				return;
			}
			
			DataContainer currentDC = new DataContainer();
			currentDC.setParameter("GUBUN", "LOGOUT");
			currentDC.setParameter("_biz_id", userInfo.getId());
			// The IP and session id come from the values recorded at login, not from this request.
			currentDC.setParameter("requestIp", userInfo.getValue("IP_ADDR"));
			currentDC.setParameter("sessionId", userInfo.getValue("SESSION_ID"));
			
			// 모델관련 로직을 delegate한다.
			delegator.delegate(request.getRequestURI(), task, null, null, currentDC, null);
		}
	}

	/* (비Javadoc)
	 * @see com.torritor.frameplus.core.GenericLogoutController#postProcess(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	protected void postProcess(HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException {

		
	}
}
