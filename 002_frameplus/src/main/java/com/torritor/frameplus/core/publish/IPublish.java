package com.torritor.frameplus.core.publish;

import com.torritor.frameplus.core.DataContainer;
import com.torritor.frameplus.core.UserInfo;
import com.torritor.frameplus.core.task.Task;
import com.torritor.frameplus.message.Message;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * IPublish Interface class
 * 
 */
public interface IPublish {
	
	public void loginPublish(Message msg, HttpServletRequest request, HttpServletResponse response)
    	throws ServletException, IOException;
	
	
	public void loginPublish(HttpServletRequest request, HttpServletResponse response)
    	throws ServletException, IOException;
	
	
	public void errorPublish(Message msg, HttpServletRequest request, HttpServletResponse response)
    	throws ServletException, IOException;
	
	
	public void publish(String targetPage, Message msg, HttpServletRequest request, HttpServletResponse response)
    	throws ServletException, IOException;
	
	
	public void publish(String targetPage, HttpServletRequest request, HttpServletResponse response)
    	throws ServletException, IOException;
	
	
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
	 * @param retDC
	 * @param requestDC
	 * @param request
	 * @param response
	 * @throws ServletException
	 * @throws IOException
	 */
	public void publish(UserInfo logonUser, Task taskInfo, DataContainer retDC, DataContainer requestDC, 
    		HttpServletRequest request, HttpServletResponse response) 
    			throws ServletException, IOException;
		
	
    /**
     * Biz Logic 처리 없이 처리유형 정의의 Response Task 정보에 명시된 Response URI 를 실행
     * 
     * @param logonUser
     * @param taskInfo
     * @param request
     * @param response
     * @throws ServletException
     * @throws IOException
     */
    public void skipBizPublish(UserInfo logonUser, Task taskInfo, HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException;
}
