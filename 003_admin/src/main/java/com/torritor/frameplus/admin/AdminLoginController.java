package com.torritor.frameplus.admin;

import com.torritor.frameplus.core.BizBroker;
import com.torritor.frameplus.core.DataContainer;
import com.torritor.frameplus.core.GenericLoginController;
import com.torritor.frameplus.core.UserInfo;
import com.torritor.frameplus.core.property.FramePlusProperties;
import com.torritor.frameplus.core.publish.IPublish;
import com.torritor.frameplus.core.publish.PublishFactory;
import com.torritor.frameplus.core.task.Task;
import com.torritor.frameplus.core.task.TaskManager;
import com.torritor.frameplus.exception.AppEJBException;
import com.torritor.frameplus.exception.AppException;
import com.torritor.frameplus.log.AppLogManager;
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
 *
 *  시스템 로그인 처리를 수행하는 클래스, 로그인 처리를 위해
 *
 *  시용자의 로그인텍스트창에서 입력받은 ID와 Password를 받은후 기본 로그인 처리를 위해 시스템 로그인 Business
 *
 *  처리를 위해 <i>BizBroker</i>의 <i>delegate</i> Method호출하여 로그인 처리를 수행하도록 한다.
 */

public class AdminLoginController
	extends GenericLoginController
{
	private static final long serialVersionUID = 9024584871436742613L;

	public static final String version = "1.0";

	protected TaskManager taskMgr = null;

	protected Task task = null;

	protected static boolean bErrorCheck = false;

	/**
	 *
	 * 서블릿 초기화를 수행한다.
	 *
	 * @throws ServletException 예외가 발생할경우
	 *
	 */

	@Override
	public void init(ServletConfig config) throws ServletException
	{
		super.init(config);
	}

	/**
	 *
	 * 사용자 요청을 처리하기 위한 서블릿 메소드이다.
	 *
	 * @param request servlet 요청 정보를 포함한 객체
	 * @param response servlet 응답 정보를 포함한 객체
	 * @throws IOException 입출력 관련 예외가 발생할경우
	 * @throws ServletException 예외가 발생할경우
	 */

	protected void processRequest(
		HttpServletRequest request,
		HttpServletResponse response)
		throws ServletException, IOException
	{

		// The sub-system id must be stored on the request first, because the task id built below
		// and the fallback welcome URI both read it back from the request.
		HttpRequestUtil.setSubSystemId(request, request.getParameter("_biz_subsystem_id"));//request.getParameter로 받은 subsystem id를 request에 세팅

		this.taskMgr = TaskManager.getInstance();

		String taskId = loginTaskId(request);

		Task task = this.taskMgr.getTask(taskId);

		IPublish publish = PublishFactory.getInstance().getPublish(request);

		String id = null;

		String password = null;

		id = request.getParameter("_biz_id"); 

		password = request.getParameter("_biz_password");

		// A missing or empty id or password is answered with message XL00001, and login() is never
		// called for it.
		if (id == null
			|| id.equals("")
			|| password == null
			|| password.equals("")) {

			// The password is logged as "****" when present and as null when absent, so the log
			// tells a missing password from a supplied one without showing it.
			AppLogManager.getInstance().getLogger("frameplus.admin").debug(id, taskId, new StringBuilder("ID : [ ") .append(id).append(" ] , PASSWORD : [ ").append(password == null ? null : "****").append(" ]") .toString());

			Message message = MessageManager.getInstance().createMessage("XL00001");

			publish.loginPublish(message, request, response);

			return;

		}

		UserInfo userInfo = null;

		try {

			// Both declared failures are logged, turned into a message, published to the login
			// page, and end the request.
			userInfo = this.login(id, password, request, response); 

		} catch(AppException ae) {

			AppLogManager.getInstance().getLogger("frameplus.admin").error(id, taskId, ae.getMessage(), ae);

			Message message = MessageManager.getInstance().createMessage(ae);

			publish.loginPublish(message, request, response);

			return;

		} catch(AppEJBException aejbe) {

			AppLogManager.getInstance().getLogger("frameplus.admin").error(id, taskId, aejbe.getMessage(), aejbe);

			Message message = MessageManager.getInstance().createMessage(aejbe);

			publish.loginPublish(message, request, response);

			return;

		}

		// A login that returns no UserInfo is answered with the same XL00001 message as blank
		// credentials.
		if (userInfo == null) {

			AppLogManager.getInstance().getLogger("frameplus.admin").debug(id, taskId, "UserInfo is null.");

			Message message = MessageManager.getInstance().createMessage("XL00001");

			publish.loginPublish(message, request, response);

			return;

		}

		// Replace any session established before authentication with a new one.
		HttpSession oldSession = request.getSession(false);
		if (oldSession != null) {
			oldSession.invalidate();
		}
		request.getSession(true);
		HttpRequestUtil.setUserInfo(request, userInfo);

		// getSession(false) does not create a session; it returns the one created above.
		HttpSession session = request.getSession(false); 
		FramePlusProperties properties = FramePlusProperties.getInstance();
		// The timeout is in seconds. A value that does not parse as an integer falls back to 1800,
		// which is 30 minutes.
		int time = 1800;
        try {
            time = Integer.parseInt(properties.getProperty("WebApplication.Session.Timeout"));
        }
        catch (NumberFormatException nfE) {
            time = 1800;
        }
        session.setMaxInactiveInterval(time);

		// A response URI set on the task takes precedence over the per-sub-system LoginWelcome
		// property.
		String targetURI = task.getResponseURI();

		if (targetURI == null || targetURI.equals("")) {

			targetURI = properties
				.getPropertyURI("WebApplication.ResponseURI_??.LoginWelcome", HttpRequestUtil.getSubSystemId(request));

		}

		publish.publish(targetURI, request, response);

	}

	/**
	 *
	 * 사용자에 대한 로그인 Business 처리를 수행하는 method
	 *
	 * @param id 로그인할 사용자 ID
	 * @param password 사용자 password
	 * @param request servlet request 객체
	 * @param response servlet response 객체
	 * @return 사용자에 대한 정보를 담은 UserInfo객체
	 * @throws AppException Business 처리과정에서 Exception 이 발생할경우
	 * @throws AppEJBException EJB 처리과정에서 Exception 이 발생할경우
	 */

	protected UserInfo login(
		String id,
		String password,
		HttpServletRequest request,
		HttpServletResponse response)
		throws AppException, AppEJBException

	{

		BizBroker delegator = null;

		DataContainer currentDC = null;

		DataContainer resultDC = null;

		UserInfo userInfo = null;
		// The login request is marked with GUBUN "LOGIN"; the logout controller sends the same
		// keys with "LOGOUT".
		currentDC = new DataContainer();

		currentDC.setParameter("GUBUN", "LOGIN");

		currentDC.setParameter("_biz_id", id);

		currentDC.setParameter("_biz_password", password);

		String requestIp = request.getRemoteAddr();

		currentDC.setParameter("requestIp", requestIp);

		currentDC.setParameter("sessionId", request.getSession(true).getId());

		delegator = new BizBroker();

		Task task = this.taskMgr.getTask(loginTaskId(request));

		resultDC = delegator.delegate(request.getRequestURI(), task, null, null, currentDC, null);

		// AppEJBException is tested before AppException so it keeps its own type. Any other
		// exception is wrapped, so callers only ever see the two declared types.
		if (resultDC.hasException()) {

			Exception ex = resultDC.getException();

			if (ex instanceof AppEJBException) {

				throw((AppEJBException) ex);

			} else if (ex instanceof AppException) {

				throw((AppException) ex);

			} else {

				throw new AppException(ex);

			}

		}

		userInfo = (UserInfo) resultDC.getObject("UserInfo");

		if (userInfo == null) {

			return null;

		}

		// The IP and session id are kept on UserInfo so that logout can send back the same values
		// it logged in with.
		userInfo.setValue("IP_ADDR", requestIp);

		userInfo.setValue("SESSION_ID", request.getSession(true).getId());

		return userInfo;

	}

	/**
	 * The task id is "FramePlusLogin_" followed by the sub-system id; for example, sub-system
	 * "ADM" gives "FramePlusLogin_ADM".
	 */
	private static String loginTaskId(HttpServletRequest request) {

		return new StringBuilder("FramePlusLogin_").append(HttpRequestUtil.getSubSystemId(request)).toString();

	}

}
