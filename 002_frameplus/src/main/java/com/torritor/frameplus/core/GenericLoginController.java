package com.torritor.frameplus.core;

import com.torritor.frameplus.core.property.FramePlusProperties;
import com.torritor.frameplus.core.publish.IPublish;
import com.torritor.frameplus.core.publish.PublishFactory;
import com.torritor.frameplus.core.task.Task;
import com.torritor.frameplus.core.task.TaskManager;
import com.torritor.frameplus.exception.AppEJBException;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.log.FramePlusLogManager;
import com.torritor.frameplus.message.Message;
import com.torritor.frameplus.message.MessageManager;
import com.torritor.frameplus.util.http.HttpRequestUtil;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * <pre>
 * The Controller for login. The id and password are read from the request
 * and passed to login(). If login() returns a UserInfo object, the
 * Controller registers it with the request and publishes the login target.
 * 
 * </pre>
 * @see com.torritor.frameplus.core.GenericController
 */
public abstract class GenericLoginController extends GenericController {
	public static final String version = "1.0";
	
	/**
	 * <pre>
	 *  This method do initialization for Controller
	 * </pre>
	 * 
	 * @param config ServletConfig
	 * @throws ServletException
	 */
	@Override
	public void init(ServletConfig config) throws ServletException {
		super.init(config);
	}

	/**
	 * <pre>
	 * This method do processing the request from a client.
	 * 
	 * </pre>
	 * @param request HttpServletRequest - HttpServletRequest object
	 * @param response HttpServletResponse - HttpServletResponse object
	 * @throws ServletException
	 * @throws IOException
	 */
	@Override
	protected void processRequest(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {

		// **[Step 01] Get Publish class
		IPublish publish = PublishFactory.getInstance().getPublish(request);
		
		// **[Step 02] Get User Id and Password.
		String id = null;
		String password = null;
		
		// An absent parameter gives null, and the check below rejects it the same way as an empty
		// value.
		id = request.getParameter("_biz_id");
		password = request.getParameter("_biz_password");
		
        // **[Step 03] Check Id & Password Parameter.
        //   If Id or password parameter is null or blank then
        //   call publish.loginPublish() method with errorMsgId=LXXF006.
		if (id == null || id.equals("") || password == null || password.equals("")) {
		    // Make Log
		    FramePlusLogManager.getFramePlusLogger().error(FramePlusLogManager.Category.FRAMEWORK, 
		            null, null, "로그인 정보가 부족합니다.");
		    
		    Message message = MessageManager.getInstance().createMessage("LXXF006");
		    publish.loginPublish(message, request, response);
		    return;
		}
		
		// **[Step 04] Call abstract method login(id,password, request, response)
		//   This method can make userInfo or Exception.
		//   if success authentication, it return userInfo
		//   if fail authentication, it return null
		//   if some problem in login method, it Throw AppException.
		UserInfo userInfo = null;
		// login() has three outcomes: a UserInfo, null for failed authentication, or an exception.
		// Each failure publishes a login message and returns before any user info is set on the
		// request.
		try {
			userInfo = login(id,password, request, response);
		} catch(AppException ae) {
	        // Make Log
	        FramePlusLogManager.getFramePlusLogger().error(
	                FramePlusLogManager.Category.APPLICATION, null, null, ae.getMessage());
	        
			Message message = MessageManager.getInstance().createMessage(ae);
			publish.loginPublish(message, request, response);
			return;
		} catch(AppEJBException aejbe) {
	        // Make Log
	        FramePlusLogManager.getFramePlusLogger().error(
	                FramePlusLogManager.Category.APPLICATION, null, null, aejbe.getMessage());
	        
	        Message message = MessageManager.getInstance().createMessage(aejbe);
	        publish.loginPublish(message, request, response);
			return;
		}
		
		// Null means the credentials were rejected (LXXF007), which is kept apart from missing
		// input (LXXF006) and from login() exceptions.
		if (userInfo == null) {
		    FramePlusLogManager.getFramePlusLogger().error(FramePlusLogManager.Category.FRAMEWORK, 
                    null, null, "사용자 인증에 실패하였습니다.");
		    
			Message message = MessageManager.getInstance().createMessage("LXXF007");
			publish.loginPublish(message, request, response);
			return;
		}

		// Replace any session established before authentication with a new one.
		HttpSession oldSession = request.getSession(false);
		if (oldSession != null) {
			oldSession.invalidate();
		}
		request.getSession(true);
		// **[Step 05] If login success, then set userInfo in HttpRequestUtil.
		HttpRequestUtil.setUserInfo(request, userInfo);
		// This must precede step 07, because both the task id and the fallback welcome URI are
		// built from this subsystem id.
		HttpRequestUtil.setSubSystemId(request, request.getParameter("_biz_subsystem_id"));
		
        // The session created above after authentication is returned here.
        HttpSession session = request.getSession(true);
		// **[Step 06] 로그인 성공한 후 세션 설정
		FramePlusProperties properties = FramePlusProperties.getInstance();
		int time = 0;
		// The value is in seconds, and 1800 is 30 minutes. A missing property takes the default,
		// and a non-numeric value also falls back to 1800 rather than failing an otherwise
		// successful login.
		try {
			time = Integer.parseInt(
					properties.getProperty("WebApplication.Session.Timeout", "1800"));
		} catch(NumberFormatException nfE) {
			time = 1800;
		}
		session.setMaxInactiveInterval(time);

		// **[Step 07] Get Target URI from Continue Task
		// 로그인 에러가 아닌 경우는 설정된 로그인에 성공을 출력하며
		// 로그인 Task내에 설정된 ResponseURI을 참조하여 사용
		TaskManager taskMgr = TaskManager.getInstance();
		// For example, subsystem id "HR" gives the task id "FramePlusLogin_HR".
		String taskId = new StringBuilder("FramePlusLogin_").append(
								HttpRequestUtil.getSubSystemId(request)).toString();
		Task task = taskMgr.getTask(taskId);
		
		String targetURI = task.getResponseURI();
		// When the login task has no ResponseURI, the per-subsystem LoginWelcome property is used
		// instead.
		if (targetURI == null || targetURI.equals("")) {
			targetURI = properties.getPropertyURI("WebApplication.ResponseURI_??.LoginWelcome"
						, HttpRequestUtil.getSubSystemId(request));
		}

		// **[Step 08] login success service target
		publish.publish(targetURI, request, response);
	}

	/**
	 * <pre>
	 * This method do authentication user using id and password.
	 * If authentication success, then create UserInfo object and return it.
	 * Also this method can throw an AppException.
	 * </pre>
	 * 
	 * @param id String
	 * @param password String
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 * @return UserInfo
	 * @exception throws AppException
	 * @exception throws AppEJBException
	 */
	protected abstract UserInfo login(String id, String password, HttpServletRequest request, HttpServletResponse response)
	 		throws AppException, AppEJBException;
}
