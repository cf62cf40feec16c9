package com.torritor.frameplus.util.http;

import com.torritor.frameplus.common.JSPConstant;
import com.torritor.frameplus.core.AuthInfo;
import com.torritor.frameplus.core.DataContainer;
import com.torritor.frameplus.core.UserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * HTTP Request에서 사용할 수 있는 유틸 클래스
 * 
 *
 */
public class HttpRequestUtil {

    /**
     * Get Parameter Names
     * @param request
     * @return
     */
    public static String[] getParameterNames(HttpServletRequest request) {
        if (request == null) return null;
        
        ArrayList alist = new ArrayList();
        
        // The first enumeration only tests for emptiness; a fresh one is taken to collect the
        // names.
        Enumeration e = request.getParameterNames();
        if (!e.hasMoreElements()) 
            return new String[0];
        else 
        {
            Enumeration e2 = request.getParameterNames();
            while(e2.hasMoreElements())
            {
                alist.add(e2.nextElement());
            }            
        }
        
        String[] retArray = new String[alist.size()];
        for(int i=0; i<retArray.length; i++) {
            retArray[i] = (String)alist.get(i);
        }
        
        Arrays.sort(retArray);
        
        return retArray;
    }
    
	/**
	 * UserInfo를 세션으로 부터 가져오거나 세션에 사용자 정보 등을 저장 하는 메소드들...
	 * 
	 * @param request
	 * @return The User Info Value
	 */
	public static UserInfo getUserInfo(HttpServletRequest request) {
		if (request == null)
			return null; 
        
        // getSession(false) never creates a session. Without one, null is returned.
        HttpSession session =request.getSession(false);

        return getUserInfo(session);
    }

    /**
     * Get the user information from session.
     * @param session
     * @return The User Info Value
     */
    public static UserInfo getUserInfo(HttpSession session){
	    if(session ==null)
	        return null;
	    
	    return (UserInfo) session.getAttribute("frameplus.session.userinfo");
	}
	
    /**
     * UserInfo를 세션으로 부터 가져오거나 세션에 사용자 정보 등을 저장 하는 메소드들...
     * 
     * @param request
     * @param userInfo
     */
    public static void setUserInfo(HttpServletRequest request,UserInfo userInfo){
        if(request != null){
            // Without an existing session, the user info is silently not stored.
            setUserInfo(request.getSession(false),userInfo);
        }
    }

	/**
	 * UserInfo를 세션으로 부터 가져오거나 세션에 사용자 정보 등을 저장 하는 메소드들...
	 * 
     * @param session
     * @param userInfo
     */
    public static void setUserInfo(HttpSession session,UserInfo userInfo){
        if(session != null){
            session.setAttribute("frameplus.session.userinfo",userInfo);
        }    
    }
    
    public static DataContainer getResultDC(HttpServletRequest request) {
        if(request == null) return null;
        
        return (DataContainer)request.getAttribute("frameplus.request.resultDC");
    }
    
    /**
     * A null dc is ignored, so an earlier result can't be cleared through this method.
     */
    public static void setResultDC(HttpServletRequest request,DataContainer dc){
        if((request == null) || (dc == null)) return ;
        
        request.setAttribute("frameplus.request.resultDC",dc);
    }
	
    
    /**
     * 사용자 정의 Default 값을 설정할 수 있는 파라미터 메소드 정의
     * @param reqeust
     * @param key
     * @param defaultValue
     * @return
     */
    public static String getParameter(HttpServletRequest reqeust, String key, String defaultValue) {
        // Only a missing parameter falls back to the default. An empty value is returned as is.
        String tmp = reqeust.getParameter(key);
        
        if (tmp == null)
            return defaultValue;
        else 
            return tmp;
    }
    
    /**
     * Set the Auth Info
     * @param request
     * @param authInfo
     */
    public static void setAuthInfo(HttpServletRequest request, AuthInfo authInfo) {
    	if (request == null) return;
    	
    	request.setAttribute("frameplus.request.authinfo", authInfo);
    }
    
    /**
     * Get the Auth Info
     * @param request
     * @return authInfo
     */
    public static AuthInfo getAuthInfo(HttpServletRequest request) {
    	if (request == null) return null;
    	
    	return (AuthInfo)request.getAttribute("frameplus.request.authinfo");
    }
    
    /**
     * Biz Logic 종료 값 반환
     * @param request
     * @return boolean - 기본적으로 false
     */
	public static boolean isBizSkip(HttpServletRequest request) {
		String isSkip = request.getParameter("_biz_skip");

		if (isSkip == null)
			return false;

		if (isSkip.equalsIgnoreCase("true"))
			return true;
		else
			return false;
	}

	/**
	 * 요청 Task 얻기
	 * @param request
	 * @return String Request Task
	 */
	public static String getTaskID(HttpServletRequest request) {
		String str = request.getRequestURI();
		// "/app/task.do" gives "task.do". A URI ending in "/" gives an empty string.
		int i = str.lastIndexOf("/");
		if (i == -1)
			return str;

		String retStr = str.substring(i + 1);
		return retStr;
	}
	
	/**
	 * Download Request 인지 여부를 알아본다.
	 * 
	 * @param request
	 * @return 다운로드여부
	 */
	public static boolean isDownloadRequest(HttpServletRequest request) {
		String requestUri = request.getRequestURI();
		
		String contextPath = request.getContextPath();
		
		// The trailing "/" means a bare pattern path without a following segment does not match.
		// The context path is empty for the root context.
		String tmp = contextPath + "/" + JSPConstant.DOWNLOAD_URI_PATTERN + "/";
		
		if((requestUri).startsWith(tmp))
			return true;
		else
			return false;
	}
	
	/**
	 * Get the SubSystemId
	 * @param request
	 * @return String - SubSystemId
	 */
	public static String getSubSystemId(HttpServletRequest request) {
        // With no request or no session, "Default" is returned without consulting the init
        // parameter.
        if(request ==null)
            return "Default";
        
        HttpSession session =request.getSession(false);
		return getSubSystemId(session);
	}
	
    /**
     * Get the SubSystemId from session.
     * @param session
     * @return The SubSystemId Value
     */
    public static String getSubSystemId(HttpSession session){
        if(session ==null)
            return "Default";

        // Fallback order: session attribute, then the "SubSystemId" context init parameter, then
        // "Default".
        String subSystemId = (String) session.getAttribute("frameplus.session.subsystemId");
		if(subSystemId == null)
			subSystemId= session.getServletContext().getInitParameter("SubSystemId");

		if(subSystemId==null)
			subSystemId = "Default";

		return subSystemId;
	}
	
    /**
     * Set the SubSystemId to Session.
     * @param request
     * @param subsystemId
     */
    public static void setSubSystemId(HttpServletRequest request,String subsystemId){
    	
        if(request != null){
        	// Null or empty is stored as "Default", so the getter never reads an empty id written
        	// here.
        	if(subsystemId == null || "".equals(subsystemId))
        		subsystemId = "Default";
        	
            setSubSystemId(request.getSession(false),subsystemId);
        }
    }

	/**
	 * Set the SubSystemId to Session.
	 * @param session
	 * @param subsystemId
	 */
	public static void setSubSystemId(HttpSession session,String subsystemId){
		if(session != null){
			if(subsystemId == null || "".equals(subsystemId))
				subsystemId = "Default";
			
			session.setAttribute("frameplus.session.subsystemId",subsystemId);
		}
	}
}
