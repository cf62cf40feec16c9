package com.torritor.frameplus.core.publish;

import com.torritor.frameplus.core.DataContainer;
import com.torritor.frameplus.core.UserInfo;
import com.torritor.frameplus.core.property.FramePlusProperties;
import com.torritor.frameplus.core.task.Task;
import com.torritor.frameplus.message.Message;
import com.torritor.frameplus.message.MessageManager;
import com.torritor.frameplus.util.http.HttpRequestUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Biz Logic 처리 완료 후 결과 Data 를 화면 전환을 담당하는 클래스
 * 
 */
public class WebPublish implements IPublish {
	

	public static final String version = "1.0";
	
	private String m_loginURI 	= "/frameplus/common/login.jsp";
	private String m_errorURI 	= "/frameplus/common/error.jsp";
	private boolean m_useCache 	= false;
	

	public WebPublish() {
		
		String m_loginURITmp 	= null;
		String m_errorTmp 		= null;
		
		FramePlusProperties props = FramePlusProperties.getInstance();
		m_loginURITmp = props.getPropertyURI("WebApplication.ResponseURI_??.Login");
		
		if (m_loginURITmp != null && m_loginURITmp.length() > 0) {
			m_loginURI = m_loginURITmp;
		}
		
		m_errorTmp = props.getPropertyURI("WebApplication.ResponseURI_??.Error"); 
		
		if (m_errorTmp != null && m_errorTmp.length() > 0) {
			m_errorURI = m_errorTmp;
		}
		
		String cache = props.getProperty("Cache.ResponseCache", "false");
		
		if (cache.equalsIgnoreCase("true")) {
			m_useCache = true;
		}
		
	}

	
	/**
     * loginPublish.
     * 1. DataContainer 생성하여 Error Message 설정
     * 2. request 객체에 DataContainer 정보 설정
     * 3. Sub System 별 Login URI 로 이동
     * 
     * @param msg Error Message Bean Object
     * @param request HttpServletRequest Object
     * @param response HttpServletResponse Object
     * @throws ServletException 
     * @throws IOException
     */
	public void loginPublish(Message msg, HttpServletRequest request, HttpServletResponse response) 
    	throws ServletException, IOException {
		
		DataContainer retDC = new DataContainer();
		retDC.setErrorMessage(msg);
		HttpRequestUtil.setResultDC(request, retDC);

		String loginURI = null;
		
		FramePlusProperties props = FramePlusProperties.getInstance();
		loginURI = props.getPropertyURI("WebApplication.ResponseURI_??.Login", HttpRequestUtil.getSubSystemId(request));

		if (loginURI == null || loginURI.equals("")) {
			loginURI = m_loginURI;
		}
		
		this.publish(loginURI, request, response);
		
	}


    /**
     * loginPublish.
     * login URI 이동
     * 
     * @param request HttpServletRequest Object
     * @param response HttpServletResponse Object
     * @throws ServletException 
     * @throws IOException
     */
	public void loginPublish(HttpServletRequest request, HttpServletResponse response) 
    	throws ServletException, IOException {
		
		String loginURI = null;
		
		FramePlusProperties props = FramePlusProperties.getInstance();
		loginURI = props.getPropertyURI("WebApplication.ResponseURI_??.Login",HttpRequestUtil.getSubSystemId(request));
		
		if (loginURI == null || loginURI.equals("")) {
			loginURI = m_loginURI;
		}
		
		this.publish(loginURI, request, response);
		
	}


    /**
     * errorPublish.
     * 1. DataContainer 생성하여 Error Message 설정
     * 2. request 객체에 DataContainer 정보 설정
     * 3. Sub System 별 Error URI 로 이동
     * 
     * @param msg Error Message Bean Object
     * @param request HttpServletRequest Object
     * @param response HttpServletResponse Object
     * @throws ServletException 
     * @throws IOException
     */
	public void errorPublish(Message msg, HttpServletRequest request, HttpServletResponse response) 
    	throws ServletException, IOException {
		
		DataContainer retDC = new DataContainer();
		retDC.setErrorMessage(msg);
		HttpRequestUtil.setResultDC(request, retDC);
				
		String errorURI = null;
		
		FramePlusProperties props = FramePlusProperties.getInstance();
		errorURI = props.getPropertyURI("WebApplication.ResponseURI_??.Error", HttpRequestUtil.getSubSystemId(request));
		
		if (errorURI == null || errorURI.equals("")) {
			errorURI = m_errorURI;
		}
		
		this.publish(errorURI, request, response);
		
	}


    /**
     * publish.
     * 1. 요청 메시지에 대한 처리 DataContainer 객체를 생성
     * 2. 엔진에서 생성된 Message Bean 객체를 설정
     * 3. request 객체에 DataContainer 정보 설정		
     * 
     * @param target Target URI
     * @param msg
     * @param request HttpServletRequest Object
     * @param response HttpServletResponse Object
     * @throws ServletException 
     * @throws IOException
     */
	public void publish(String target, Message msg, HttpServletRequest request, HttpServletResponse response) 
    	throws ServletException, IOException {
		
		DataContainer retDC = new DataContainer();
		retDC.setMessage(msg);

		HttpRequestUtil.setResultDC(request, retDC);

		this.publish(target, request, response);
		
	}


    /**
     * publish.
     * 
     * @param target Target URI
     * @param request HttpServletRequest Object
     * @param response HttpServletResponse Object
     * @throws ServletException 
     * @throws IOException
     */
	public void publish(String target, HttpServletRequest request, HttpServletResponse response) 
    	throws ServletException, IOException { 
		
		response.setContentType("text/html;charset=euc-kr");

		if (!m_useCache) {
			response.setHeader("Pragma", "no-cache");
			response.setHeader("Cache-Control", "no-cache");
			response.setDateHeader("Expires", 0);
		}

		if (target == null) {
			throw new ServletException("[Error] Target URI has no value.");
		}
		
		request.getRequestDispatcher(target).forward(request, response);        
		
	}


	/**
	 * 1. Biz Logic 처리 결과가 NULL 경우
	 * - 처리부에서 Error Message 를 설정한다.
	 * - Fail Task 조회하여 Task 정보에 설정
	 * - request 객체에 DataContainer Type 의 Current DC 를 설정
	 * 
	 * 2. Biz Logic 처리 후 일반적인 Error Message 처리 경우
	 * - 처리부에서 설정된 Error Message 를 가져와 설정
	 * - Fail Task 조회하여 Task 정보에 설정
	 * - request 객체에 DataContainer Type 의 Result DC 를 설정
	 * 
	 * 3. Biz Logic 처리후 일반적인 처리 경우
	 * - Response Task 조회하여 Task 정보에 설정
	 * - request 객체에 DataContainer Type 의 Result DC 를 설정
	 * 
	 * @param logonUser
	 * @param taskInfo
	 * @param request
	 * @param response
	 * @param requestDC
	 * @throws ServletException
	 * @throws IOException
	 */
	public void publish(UserInfo logonUser, Task taskInfo, DataContainer retDC, DataContainer requestDC, 
    		HttpServletRequest request, HttpServletResponse response)
    			throws ServletException, IOException {
		
		boolean isFail = false;
		String targetPage = null;
		
		// 엔진에서  Null 로 Return 되는 경우
		if (retDC == null) {
			
			Message msg = MessageManager.getInstance().createMessage("Biz Logic 호출 결과가 NULL입니다.");
			requestDC.setErrorMessage(msg);
			HttpRequestUtil.setResultDC(request, requestDC);
			
			targetPage = taskInfo.getFailURI();
			
		} else {
			
			isFail = retDC.isErrorMessage();
			
			if (isFail) {
				requestDC.setErrorMessage(retDC.getMessage());
				
				HttpRequestUtil.setResultDC(request, requestDC);
				
				targetPage = taskInfo.getFailURI();
				
			} else {
				HttpRequestUtil.setResultDC(request, retDC);
				
				targetPage = taskInfo.getResponseURI();
			}
			
		}
		
		this.publish(targetPage, request, response);
		
	}


	/* (non-Javadoc)
	 * @see com.torritor.frameplus.core.publish.IPublish#skipBizPublish(com.torritor.frameplus.core.UserInfo, com.torritor.frameplus.core.task.Task, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	public void skipBizPublish(UserInfo logonUser, Task taskInfo, HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException {
		
		this.publish(taskInfo.getResponseURI(), request, response);
	} 
	
}
