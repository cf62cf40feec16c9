/*
 * Download servlet that overrides processRequest with the same sequence as ActionController: task
 * lookup with an error publish when the task is missing, an optional business skip, parsing into
 * current and original DataContainers, a BizBroker call through the inherited callBizBroker, then
 * publish. The only difference is that the missing-task log line carries just the task id, not the
 * request URI. The factories come from ActionController.init, so that init must have run first.
 */
package com.torritor.frameplus.core;

import com.torritor.frameplus.core.parse.IHttpParser;
import com.torritor.frameplus.core.publish.IPublish;
import com.torritor.frameplus.core.task.Task;
import com.torritor.frameplus.log.FramePlusLogManager;
import com.torritor.frameplus.log.IFramePlusLog;
import com.torritor.frameplus.message.Message;
import com.torritor.frameplus.message.MessageManager;
import com.torritor.frameplus.util.http.HttpRequestUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Download용 Request를 수행하는 Action Controller Class 
 * <p>
 * FramePlus Download를 담당하는 Action이다. 
 * 여기서는 Request를 분석한 후, Publish를 수행한다.
 * 
 */
public class DownloadController extends ActionController {
	///////////////////////////////////////////////////////////////////
	// Serialize Version
	///////////////////////////////////////////////////////////////////
	private static final long serialVersionUID = -4039196418495263863L;

	/**
	 * @see ActionController#processRequest(HttpServletRequest, HttpServletResponse)
	 */
	protected void processRequest(HttpServletRequest request, 
														HttpServletResponse response)
														throws ServletException, 
																	IOException {

		UserInfo userInfo = HttpRequestUtil.getUserInfo(request);
		// The publisher is obtained first so the missing-task branch can use it.
		IPublish publish = m_pubFactory.getPublish(request);
		Task task = m_bizMap.getTask(request);
		if (task == null) {
			String taskID = HttpRequestUtil.getTaskID(request);
			IFramePlusLog log = FramePlusLogManager.getFramePlusLogger();
			log.error(FramePlusLogManager.Category.FRAMEWORK, userInfo, null
					, taskID + "에 해당하는 Task 정보가 없습니다.");
			// XXXF007 gets the task id as its message argument before errorPublish sends the
			// response and the method returns.
			Message msgObj = MessageManager.getInstance().createMessage("XXXF007", taskID, null);
			publish.errorPublish(msgObj, request, response);
			return;
		}
		
		/* ----------------------------------------
		 * 화면전개 용도의 Request는 Business 로직 Skip
		 *---------------------------------------- */
		if (HttpRequestUtil.isBizSkip(request)) {
			// Skip requests publish straight away, without reading AuthInfo or parsing the
			// request.
			publish.skipBizPublish(userInfo, task, request, response);
			return;
		}
		
		AuthInfo authInfo = HttpRequestUtil.getAuthInfo(request);
			
		// Get Correspond implement of IHttpParser class that is preferred by servlet class
		IHttpParser parser = m_parserFactory.getParser(request);
		DataContainer currentDC = new DataContainer();
		DataContainer originalDC = new DataContainer();
		parser.parse(request, currentDC, originalDC);
		
		// Biz Request Call.
		DataContainer resultDC = null;
		// Failures inside BizBroker come back as currentDC holding the exception and error
		// message, so publish runs on both success and failure.
		resultDC = callBizBroker(request.getRequestURI(), task, userInfo, authInfo, currentDC, originalDC);
		
		// Forward to ResponseURI
		publish.publish(userInfo, task, resultDC, currentDC, request, response);
	} // :~
	
}///:~
