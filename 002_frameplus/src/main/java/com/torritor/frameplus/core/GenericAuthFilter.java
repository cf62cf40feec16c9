package com.torritor.frameplus.core;

import com.torritor.frameplus.core.publish.IPublish;
import com.torritor.frameplus.core.publish.PublishFactory;
import com.torritor.frameplus.log.FramePlusLogManager;
import com.torritor.frameplus.message.Message;
import com.torritor.frameplus.message.MessageManager;
import com.torritor.frameplus.util.http.HttpRequestUtil;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * FramePlus의 각 Request 처리를 위한 Filter. Authentication, Authorization을
 * 담당한다.
 * <p>
 * 사용자단에서는 각 유형에 맞게 해당 Class를 상속하여 구현하도록 한다.
 * <p>
 * web.xml 설정에<br><code>
 * &lt;filter&gt;<br>
 * &nbsp;&lt;filter-name&gt;<font color="red">Authority</font>&lt;/filter-name&gt;<br>
 * &nbsp;&lt;filter-class&gt;<font color="red">com.example.Authority</font>&lt;/filter-class&gt;<br>
 * &lt;/filter&gt;<br><br>
 * 
 * &lt;filter-mapping&gt;<br>
 * &nbsp;&lt;filter-name&gt;<font color="red">Authority</font>&lt;/filter-name&gt;<br>
 * &nbsp;&lt;url-pattern&gt;/<font color="red">*.face</font>&lt;/url-pattern&gt;<br>
 * &lt;/filter-mapping&gt;</code><br>
 * 으로 설정한다.
 */
public abstract class GenericAuthFilter implements Filter {
	///////////////////////////////////////////////////////////////////
	// Version 정보
	///////////////////////////////////////////////////////////////////
	public static final String version = "1.0";
	/** FilterConfig*/
	protected FilterConfig m_config = null;
	
	/**
	 * @see javax.servlet.Filter#init(javax.servlet.FilterConfig)
	 */
	public void init(FilterConfig config) throws ServletException {
		// Kept for subclasses; destroy() sets it back to null.
		m_config = config;
	}// :~

	/**
	 * @see javax.servlet.Filter#doFilter(javax.servlet.ServletRequest, javax.servlet.ServletResponse, javax.servlet.FilterChain)
	 */
	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {
		// Casts without checking, so a non-HTTP request fails with ClassCastException.
		processFilter((HttpServletRequest) request, (HttpServletResponse) response, chain);
	} // :~ 

	/**
	 * @see javax.servlet.Filter#destroy()
	 */
	public void destroy() {
		m_config = null;
	} // :~

	/**
	 * 권한 프로세스를 처리한다.
	 * <pre>
	 * 권한처리 Process 순서
	 * 1. Authentic Check Value, Authority Check Value 설정.
	 * 2. Authentic, Authority Check 설정에 따라 각각의 사용자가 정의할 상태별 처리 로직을 수행한다.
	 * </pre> 
	 */
	protected void processFilter(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
								throws IOException, ServletException {
		
		// 1. AuthInfo 생성.
		AuthInfo authInfo = createAuthInfo(request);
		// Stored on the request before any check, so it is set even for requests rejected below.
		// The controllers read it back with HttpRequestUtil.getAuthInfo.
		HttpRequestUtil.setAuthInfo(request, authInfo);
		// 2. Authentic/Authority 설정.
		boolean isAuthenticCheck = isAuthenticCheck(authInfo, request);
		// Both flags are asked for on every request, before the session is examined.
		boolean isAuthorityCheck = isAuthorityCheck(authInfo, request);
		
		// 3-A. Authentic/Authority 중 하나라도 설정할 경우,
		// Session Check를 처리한 후, Authentic Check를 처리한다.
		if (isAuthenticCheck || isAuthorityCheck) {
			// getSession(false) never creates a session, so a request without one does not start
			// one here.
			HttpSession session = request.getSession(false);
			// 3-A-1. Session 검사
			if (session == null) {
				// Session이 없다면 로그인 여부는 Check할 필요가 없으므로
				// 바로 로그인 Publish를 수행한다.
				FramePlusLogManager.getFramePlusLogger().info(FramePlusLogManager.Category.FRAMEWORK, null
						, authInfo, "session is null ...");
				
				// With no session, isAuthenticated is not called. The login page is published and
				// the chain stops.
				PublishFactory factory = PublishFactory.getInstance();
				IPublish publish = factory.getPublish(request);
				MessageManager mm  = MessageManager.getInstance();
				Message message = mm.createMessage("XL00000");
				publish.loginPublish(message, request, response);
				
				// Each rejecting branch must return. Otherwise chain.doFilter would also run after
				// the publish has written the response.
				return;
			} 
			// 3-A-2. 사용자 로그인 체크
			else if( !isAuthenticated(authInfo, request) ) {
				// Session은 있는데 로그인 하지 않았다면
				// 로그인 Publish를 수행한다.
				FramePlusLogManager.getFramePlusLogger().info(FramePlusLogManager.Category.FRAMEWORK, null
						, authInfo, "isAuthenticated == false");
				
				// Session present but not logged in: login publish with its own message code.
				PublishFactory factory = PublishFactory.getInstance();
				IPublish publish = factory.getPublish(request);
				MessageManager mm  = MessageManager.getInstance();
				Message message = mm.createMessage("XL00001");
				publish.loginPublish(message, request, response);
				
				return;
			}
		}
		// 3-B. Authority Check를 설정할 경우, 그에 해당하는 권한 체크를 처리한다.
		if (isAuthorityCheck) {
			// Reached only after the session and isAuthenticated checks passed, since a true
			// isAuthorityCheck also enables them above.
			if (!hasAuthority(authInfo, request)) {
				FramePlusLogManager.getFramePlusLogger().info(FramePlusLogManager.Category.FRAMEWORK, null
						, authInfo, "hasAuthority == false");
				PublishFactory factory = PublishFactory.getInstance();
				IPublish publish = factory.getPublish(request);
				MessageManager mm  = MessageManager.getInstance();
				Message message = mm.createMessage("XA00001");
				// A missing authority is published as an error page, not a login page.
				publish.errorPublish(message, request, response);
				return;
			}
		}
		// 4. 위 검사를 모두 통과하면 사용자가 요청한 페이지로 이동.
		chain.doFilter(request, response);
	} //:~
		
	/**
	 * AuthInfo를 생성하는 메서드. 사용자 로직마다 값을 설정한다.
	 */
	protected abstract AuthInfo createAuthInfo(HttpServletRequest request);
	
	/**
	 * Authority Check를 수행할지 여부를 반환
	 */
	protected abstract boolean isAuthorityCheck(AuthInfo authInfo, HttpServletRequest request);
	
	/**
	 * Authentic Check를 수행할지 여부를 반환
	 */
	protected abstract boolean isAuthenticCheck(AuthInfo authInfo, HttpServletRequest request);
	
	/**
	 * 로그인 여부를 반환.<br>
	 * true가 아닌 경우, 로그인 Publish를 수행하게 된다.
	 */
	protected abstract boolean isAuthenticated(AuthInfo authInfo, HttpServletRequest request);
	
	/**
	 * isAuthorityCheck가 true일때 권한 보유 여부를 반환.<br>
	 * true가 아닌 경우, Error Publish를 수행하게 된다.
	 */
	protected abstract boolean hasAuthority(AuthInfo authInfo, HttpServletRequest request);

}///:~
