package com.torritor.frameplus.admin;

import com.torritor.frameplus.core.BizBroker;
import com.torritor.frameplus.core.DataContainer;
import com.torritor.frameplus.core.GenericLogoutController;
import com.torritor.frameplus.core.UserInfo;
import com.torritor.frameplus.core.property.FramePlusProperties;
import com.torritor.frameplus.core.publish.IPublish;
import com.torritor.frameplus.core.publish.PublishFactory;
import com.torritor.frameplus.core.task.Task;
import com.torritor.frameplus.util.http.HttpRequestUtil;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *
 *  Administrator 로그아웃 처리를 수행하는 클래스  
 *  
 *  로그아웃을 수행할 경우 UserInfo를 삭제한다.
 */

public class AdminLogoutController 
	extends GenericLogoutController 
{

	private static final long serialVersionUID = 2063902000399921298L;

	public static final String version = "1.0";
		
	/**
	 * 
	 * 서블릿 초기화를 수행하는 메소드	 
	 * 
	 * @throws ServletException 예외가 발생할경우
	 * 
	 */

	@Override
	public void init(ServletConfig config) throws ServletException {
			
		super.init(config);
			
	}
	
	/**
	 * 
	 * 사용자 요청을 처리하기 위한 메소드 
	 * 
	 * 
	 * @param request servlet 요청 정보를 포함한 객체
	 * @param response servlet 응답 정보를 포함한 객체
	 * @throws IOException 입출력 처리시 Exception이 발생할 경우
	 * @throws ServletException 전송 실패시 예외가 발생할경우
	 */
								
	protected void processRequest(
		HttpServletRequest request, 
		HttpServletResponse response)
		throws ServletException, IOException {
		
		// The sub-system id is read before any logout step and is used only to pick the logout
		// page.
		String subSystemID = HttpRequestUtil.getSubSystemId(request);

		// preProcess must run before the user info is cleared, because it reads that user info to
		// send the logout notice.
		this.preProcess(request, response);

		HttpRequestUtil.setUserInfo(request, null);

		// postProcess runs after the user info has been set to null, so an override cannot read it
		// from the request.
		this.postProcess(request, response);

		FramePlusProperties properties = FramePlusProperties.getInstance();
		
		String targetURI = properties.getPropertyURI("WebApplication.ResponseURI_??.Logout", subSystemID);

		IPublish publish = PublishFactory.getInstance().getPublish(request);

		publish.publish(targetURI, request, response);
														
	}

	/**
	 * 
	 * 로그아웃 처리에 대한 전처리 Business 로직을 수행하는 메소드
	 * 
	 *  구현시 필요한 코드를 추가적으로 구현한다.
	 * 
	 * @param request servlet request 객체
	 * @param response servlet response 객체
	 * @throws IOException 입출력 처리시 Exception이 발생할 경우
	 * @throws ServletException 전송 실패시 예외가 발생할경우
	 */

	protected void preProcess(
		HttpServletRequest request,
		HttpServletResponse response)
		throws IOException, ServletException {
		
		FramePlusProperties property = FramePlusProperties.getInstance();

        // Only the exact, case-sensitive value "true" enables the notice; a missing property
        // counts as "false".
        String singleLogin = property.getProperty("SingleLogin", "false");

        if (singleLogin.equals("true")) 
        {
            BizBroker delegator = new BizBroker();

            // This task is built here rather than looked up in TaskManager, and it names the login
            // EJB directly with the REMOTE_EJB type.
            Task task = new Task("", "", "", "", "", "REMOTE_EJB", "", "ejb/frameplus/app/login/LoginEJB", "", "", "");

            UserInfo userInfo = HttpRequestUtil.getUserInfo(request);

            // With no logged-in user there is nothing to report, and logout continues normally.
            if (userInfo == null)
            {
                return;
            }
            else
            {

                DataContainer currentDC = new DataContainer();

                currentDC.setParameter("GUBUN", "LOGOUT");

                currentDC.setParameter("_biz_id", userInfo.getId());

                // IP_ADDR and SESSION_ID are the values AdminLoginController stored on UserInfo at
                // login.
                currentDC.setParameter("requestIp", userInfo.getValue("IP_ADDR"));

                currentDC.setParameter("sessionId", userInfo.getValue("SESSION_ID"));

                // The returned container is not inspected, so the outcome of this call does not
                // change the logout page.
                delegator.delegate(request.getRequestURI(), task, null, null, currentDC, null);
            }
        }
	}

	/**
	 * 
	 * 로그아웃 처리에 대한 후처리 Business 로직을 수행하는 메소드
	 * 
	 *  만일 추가적인 후 처리가 필요할 경우 하위 클래스 구현시 
	 * 
	 *  로그아웃 처리 후 필요한 코드를 작성한다 기본적으로 어떤 로직도 
	 * 
	 *  구현되어 있지 않다.
	 * 
	 * @param request servlet request 객체
	 * @param response servlet response 객체
	 * @throws IOException 입출력 처리시 Exception이 발생할 경우
	 * @throws ServletException 전송 실패시 예외가 발생할경우
	 */
			
	protected void postProcess(
		HttpServletRequest request, 
		HttpServletResponse response)
		throws IOException, ServletException {}
					
}
